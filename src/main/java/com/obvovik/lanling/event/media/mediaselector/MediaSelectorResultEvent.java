/*
 * Wraps a media selection result, and the constructor sorts each selected item's path into
 * category lists that receivers can read directly. Every path goes into mediaPathList in selection
 * order. GIFs are split off before the image check, so a GIF lands only in gifPathList even if it
 * also counts as an image. An item that is neither a GIF, an image nor a video appears only in
 * mediaPathList.
 */
package com.obvovik.lanling.event.media.mediaselector;

import com.obvovik.base.event.BaseEvent;
import com.obvovik.media.matisse.MimeType;
import com.obvovik.media.matisse.internal.entity.SelectionItem;
import com.obvovik.media.matisse.internal.entity.SelectionResult;

import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MediaSelectorResultEvent extends BaseEvent {

    public final String type;
    public final int fromType;
    public final SelectionResult result;
    public final boolean original;

    public final List<String> mediaPathList = new ArrayList<>();
    public final List<String> imagePathList = new ArrayList<>();
    public final List<String> gifPathList = new ArrayList<>();
    public final List<String> videoPathList = new ArrayList<>();

    public MediaSelectorResultEvent(String type, int fromType, SelectionResult result, boolean original) {
        this.type = type;
        this.fromType = fromType;
        this.result = result;
        this.original = original;
        // Must run after result is assigned, because the conversion iterates result.items.
        convertItemListToPathList();
    }

    /**
     * Only the combined list is checked, because it receives one path for every selected item.
     */
    public boolean isMediaEmpty() {
        return ViewUtils.isEmpty((Collection) this.mediaPathList);
    }

    private void convertItemListToPathList() {
        for (SelectionItem item : result.items) {
            String path = item.path;
            this.mediaPathList.add(path);
            if (MimeType.Companion.isGif(item.mimeType)) {
                this.gifPathList.add(path);
            } else {
                if (item.isImage()) {
                    this.imagePathList.add(path);
                } else if (item.isVideo()) {
                    this.videoPathList.add(path);
                }
            }
        }
    }
}
