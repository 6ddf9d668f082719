// Stand-in for the outside calendar library, which no registry serves: only what the app calls.
package calendarlib.view.listener;

public interface OnDateSelectedListener {

    void onDateSelected(int day);
}
