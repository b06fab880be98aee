/*
 * Shows a long toast whose text comes from an HTML string, so each character can carry its own
 * font color.
 */
package com.GalmeVik.AmemberOfaStrongTeamSonm;

import android.content.Context;
import android.text.Html;
import android.widget.Toast;

public class ColorTips {
    private static String coloredHtml;
    public static void onShow(Context context){
        coloredHtml = "<font color='#E6FB00'>青</font><font color='#00FB32'>山</font><font color='#90CAF9'>如</font><font color='#42A5F5'>故</font><font color='#FBC02D'>╰</font><font color='#FFAB91'>白</font><font color='#F57C00'>云</font><font color='#FFE57F'>自</font><font color='#C6FF00'>闲</font>";
        // Html.fromHtml turns the font tags into colored spans, so the toast shows styled text
        // rather than the raw markup.
        Toast.makeText(context ,Html.fromHtml(String.valueOf(coloredHtml)),Toast.LENGTH_LONG).show();
    }
}
