package mobi.branelio.stimulushome.models;

/**
 * Class for Stimulus Interactive Request
 */
public class StimulusInteractiveRequest {

    /**
     * ID Usuario dispositivo. Se lee a traves de la tabla {@link mobi.branelio.stimulushome.models.data.UserData}. Es
     * obligatorio cuando se utiliza { protocol = Basic }
     */
    private int idUserDevice = 0;

    /**
     * ID Planificacion dispositivo. Se lee a traves de la tabla {@link mobi.branelio.stimulushome.models.data.PlanificationData}
     */
    private int idPlanningDevice = 0;

    /**
     * ID Planificación. Se lee a través de la tabla {@link mobi.branelio.stimulushome.models.data.PlanificationData}, siendo
     * obligatorio cuando { protocol = Full }
     */
    private int idPlanning;

    /**
     * ID Usuario. Se lee a través de la tabla {@link mobi.branelio.stimulushome.models.data.UserData}
     */
    private int idUser;

    /**
     * Duracion de la planificacion. Se lee a través de la tabla {@link mobi.branelio.stimulushome.models.data.PlanificationData}
     */
    private int planningTime;

    /**
     * <p>Tipo de acceso</p>
     * <p>Acceso libre = 0</p>
     * <p>Acceso con planificación = 1</p>
     */
    private int accessType = 1;

    /**
     * Es el tiempo en minutos estimado de tiempo de autogestíon para una planificación.
     * Si es vacio o cero, no habra tiempo autogestión asignado en una planificación.
     * Si se debe registrar un valor de: 0 si es igual al tiempo estimado de sesiones
     * Si se debe registrar un valor de: -1 si no tiene tiempo de autogestión.
     */
    private int selfAdministeredTime;

    /**
     * Tipo de ejecución del ejercicio
     * 1. No guiado.
     * 2. Guiado por rutas adaptativas.
     */
    private int executionType = 1;

    /**
     * Se usarán para saber si se ha de mostrar el
     * progreso con el segundo parámetro {True: se mostrará el progreso: false: no se mostrará}
     */
    private boolean showProgress;

    /**
     *  Se usarán para saber el va bien el progreso, el pirmer parámetro contendrá el número de tests hechos asegúrate de no enviar 0 en ese parámetro
     */
    private int numTestExecuted;

    /**
     * Listados de test planificados.
     */
    private int[] planifiedTests;

    /**
     * Listados de niveles planificados
     */
    private int[] planifiedLevels;

    /**
     * Defaults to 1, the planned access; 0 is free access. These match the codes of
     * StimulusPlanningAccessType, but the field is a plain int and any value is stored.
     */
    public int getAccessType() {
        return accessType;
    }

    /**
     * idUserDevice and idPlanningDevice start at 0, and so do idPlanning and idUser through the
     * int default, so an unset id reads as 0.
     */
    public int getIdUserDevice() {
        return idUserDevice;
    }

    public int getIdPlanningDevice() {
        return idPlanningDevice;
    }

    public int getIdPlanning() {
        return idPlanning;
    }

    public int getIdUser() {
        return idUser;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public void setIdUserDevice(int idUserDevice) {
        this.idUserDevice = idUserDevice;
    }

    public void setIdPlanningDevice(int idPlanningDevice) {
        this.idPlanningDevice = idPlanningDevice;
    }

    public void setIdPlanning(int idPlanning) {
        this.idPlanning = idPlanning;
    }

    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }

    public int getPlanningTime() {
        return planningTime;
    }

    public void setPlanningTime(int planningTime) {
        this.planningTime = planningTime;
    }

    /**
     * Null until set. The array is stored and returned by reference, so later changes by the
     * caller show through here.
     */
    public int[] getPlanifiedTests() {
        return planifiedTests;
    }

    public void setPlanifiedTests(int[] planifiedTests) {
        this.planifiedTests = planifiedTests;
    }

    /**
     * Nothing here ties the length or order of planifiedLevels to planifiedTests.
     */
    public int[] getPlanifiedLevels() {
        return planifiedLevels;
    }

    public void setPlanifiedLevels(int[] planifiedLevels) {
        this.planifiedLevels = planifiedLevels;
    }

    /**
     * Starts at 0. The field comment gives -1 for no self-administered time.
     */
    public int getSelfAdministeredTime() {
        return selfAdministeredTime;
    }

    public void setSelfAdministeredTime(int selfAdministeredTime) {
        this.selfAdministeredTime = selfAdministeredTime;
    }

    /**
     * Defaults to 1, not guided. 2 selects adaptive routes, and other values are stored without
     * any check.
     */
    public int getExecutionType() {
        return executionType;
    }

    public void setExecutionType(int executionType) {
        this.executionType = executionType;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * The field comment asks not to send 0 here, yet 0 is the default, so this must be set
     * explicitly.
     */
    public int getNumTestExecuted() {
        return numTestExecuted;
    }

    public void setNumTestExecuted(int numTestExecuted) {
        this.numTestExecuted = numTestExecuted;
    }
}
