/*
 * Bundles two lists of ResultsRow with two int selectors, all fixed at construction because the
 * class has getters only.
 */
package mobi.branelio.stimulushome.models.bus;

import java.util.ArrayList;

import mobi.branelio.stimulushome.models.ResultsRow;

public class StatsChartData {

    private ArrayList<ResultsRow> resultsFreeSession;
    private ArrayList<ResultsRow> resultsPlanSession;
    private int sessionType;
    private int dataType;

    /**
     * Both lists are stored by reference, not copied, so later changes a caller makes to either
     * list show through the getters. Null is accepted and stored as given.
     */
    public StatsChartData(ArrayList<ResultsRow> resultsFreeSession, ArrayList<ResultsRow> resultsPlanSession, int sessionType, int dataType) {
        this.resultsFreeSession = resultsFreeSession;
        this.resultsPlanSession = resultsPlanSession;
        this.sessionType = sessionType;
        this.dataType = dataType;
    }

    public ArrayList<ResultsRow> getResultsFreeSession() {
        return resultsFreeSession;
    }

    public ArrayList<ResultsRow> getResultsPlanSession() {
        return resultsPlanSession;
    }

    public int getSessionType() {
        return sessionType;
    }

    public int getDataType() {
        return dataType;
    }
}
