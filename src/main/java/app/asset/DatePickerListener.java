/*
 * Forwards each date chooser change to its view, which schedules copying the picked date into the
 * criterion.
 */
package app.asset;

class DatePickerListener implements ChangeListener2 {
    
    final DateSearchFieldView view;
    
    DatePickerListener (DateSearchFieldView view) {
        this.view = view;
    }

    
    @Override
    public void run() {
        view.scheduleDateUpdate();
    }
}
