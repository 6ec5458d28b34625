/*
 * Gives every subclass the same dialog style by overriding getTheme with one fixed style resource.
 */
package app.base;

import androidx.appcompat.app.AppCompatDialogFragment;

import im.ene.toro.R;

public abstract class BaseDialog extends AppCompatDialogFragment {
   @Override
    public int getTheme() {
        return R.style.Widget_AppCompat_Button_Borderless_Colored;
    }

}
