/*
 * Accepts only non-empty text made entirely of digits 0-9. For example, "007" passes, while null,
 * "", "-1" and "1.5" fail.
 */
package app.system;

import android.text.TextUtils;

public class TextValidator
{
    public static boolean isNumeric(String inputStr){
        if(!TextUtils.isEmpty(inputStr)){
            String regex="^[0-9]*$";
            return inputStr.matches(regex);
        }else{
            return false;
        }
    }
}
