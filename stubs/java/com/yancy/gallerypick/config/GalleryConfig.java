// Stand-in for GalleryPick (com.yancy.gallerypick): the picker settings. A config reads its
// builder, so later changes made through getBuilder() apply to it too.
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.List;

public class GalleryConfig {
    private final Builder builder;

    private GalleryConfig(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    IHandlerCallBack getIHandlerCallBack() {
        return builder.iHandlerCallBack;
    }

    /** How many images one pick may return. */
    int getMaxCount() {
        return builder.multiSelect ? builder.maxSize : 1;
    }

    public static class Builder {
        private IHandlerCallBack iHandlerCallBack;
        private boolean multiSelect;
        private int maxSize = 9;

        public Builder iHandlerCallBack(IHandlerCallBack iHandlerCallBack) {
            this.iHandlerCallBack = iHandlerCallBack;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder multiSelect(boolean multiSelect, int maxSize) {
            this.multiSelect = multiSelect;
            this.maxSize = maxSize;
            return this;
        }

        public Builder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        // The stand-in shows no grid, camera or crop screen: these settings are accepted and unused.
        public Builder imageLoader(ImageLoader imageLoader) {
            return this;
        }

        public Builder provider(String provider) {
            return this;
        }

        public Builder pathList(List<String> pathList) {
            return this;
        }

        public Builder crop(boolean crop) {
            return this;
        }

        public Builder crop(boolean crop, float aspectRatioX, float aspectRatioY, int maxWidth, int maxHeight) {
            return this;
        }

        public Builder isShowCamera(boolean isShowCamera) {
            return this;
        }

        public Builder filePath(String filePath) {
            return this;
        }

        public Builder isOpenCamera(boolean isOpenCamera) {
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
