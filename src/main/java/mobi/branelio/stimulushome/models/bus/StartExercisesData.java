/*
 * Carries one Android TableRow as a payload. The row is held by reference, and the setter can swap
 * it after construction.
 */
package mobi.branelio.stimulushome.models.bus;

import android.widget.TableRow;

public class StartExercisesData {

    private TableRow tableRow;

    public StartExercisesData(TableRow tableRow) {
        this.tableRow = tableRow;
    }

    public TableRow getTableRow() {
        return tableRow;
    }

    public void setTableRow(TableRow tableRow) {
        this.tableRow = tableRow;
    }

}
