// Stand-in for TuSDK (not served by any registry): where a component also keeps its output picture.
package org.lasque.tusdk.modules.components;

public class TuImageResultOption {
    private boolean saveToAlbum = true;
    private boolean saveToTemp = true;

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    public void setSaveToTemp(boolean saveToTemp) {
        this.saveToTemp = saveToTemp;
    }
}
