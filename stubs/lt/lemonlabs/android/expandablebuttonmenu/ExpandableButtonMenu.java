// Stand-in for the expandable menu: a dialog of three buttons; choosing one reports it.
package lt.lemonlabs.android.expandablebuttonmenu;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

public class ExpandableButtonMenu {
    public enum MenuButton { MID, LEFT, RIGHT }

    public interface OnMenuButtonClick {
        void onClick(MenuButton action);
    }

    private final Dialog dialog;
    private OnMenuButtonClick listener;

    ExpandableButtonMenu(Context context) {
        // A plain Dialog of text buttons stands here for the library's animated overlay menu.
        dialog = new Dialog(context);
        LinearLayout row = new LinearLayout(context);
        addButton(row, "Post", MenuButton.LEFT);
        addButton(row, "Photo", MenuButton.MID);
        addButton(row, "Check In", MenuButton.RIGHT);
        dialog.setContentView(row);
    }

    private void addButton(LinearLayout row, String word, final MenuButton action) {
        Button button = new Button(row.getContext());
        button.setText(word);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(action);
        });
        row.addView(button);
    }

    void setOnMenuButtonClickListener(OnMenuButtonClick listener) {
        this.listener = listener;
    }

    public void toggle() {
        if (dialog.isShowing()) dialog.dismiss();
        else dialog.show();
    }
}
