/*
 * Declares callbacks to refresh a picture's state and to report its download percentage.
 */
package com.caldetec.ui.interfaces;

public interface PictureInterface {
    void updateState();
    void setDownloadPercent(float percent);
}
