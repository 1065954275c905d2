// Stand-in for the expandable menu's button: a click toggles the menu.
package lt.lemonlabs.android.expandablebuttonmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ExpandableMenuOverlay extends Button {
    private final ExpandableButtonMenu buttonMenu;

    public ExpandableMenuOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonMenu = new ExpandableButtonMenu(context);
        setOnClickListener(v -> buttonMenu.toggle());
    }

    public ExpandableButtonMenu getButtonMenu() {
        return buttonMenu;
    }

    public void setOnMenuButtonClickListener(ExpandableButtonMenu.OnMenuButtonClick listener) {
        buttonMenu.setOnMenuButtonClickListener(listener);
    }
}
