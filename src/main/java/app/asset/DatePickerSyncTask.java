/*
 * Copies the chooser's current date into the view's criterion, whose setDate then notifies the
 * filter and listeners.
 */
package app.asset;

class DatePickerSyncTask implements Task2 {
    
    final DateSearchFieldView view;
    
    DatePickerSyncTask (DateSearchFieldView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        view.getCriterion().setDate(view.datePicker.getDate());
    }
}
