/*
 * Builds Fresco image requests from a url and display options, then attaches them to Drawee views.
 * The Builder gathers the source, sizes converted from dp to pixels, rounding, border and decode
 * options. build() runs buildRequest, which resolves the final uri and assembles the ImageRequest
 * and RoundingParams, and then copies the results into a DraweeImageRequest with final fields.
 * applyTo later turns that request, plus an optional low-resolution request, into a controller on
 * a view.
 */
package app.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.bellenor.coudui.R;

import app.display.DensityUtils;
import app.image2.ImageUrlBuilder;

import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.Postprocessor;

import java.util.Arrays;

import app.common.ListUtilsHelper;
import lib.common.util.UriUtils;

public class DraweeImageRequest {
    /**
     * Optional lower-resolution request; applyTo gives only its ImageRequest to Fresco, and it is
     * null when none was set.
     */
    public final DraweeImageRequest lowResRequest;
    public final ImageRequest request;
    public final Uri uri;
    /** Padding in px the bound view gets around the image; 0 leaves the view's padding alone. */
    public final int padding;
    public final int width;
    public final int height;
    public final boolean progressiveEnabled;
    public final Supplier<DataSource<CloseableReference<CloseableImage>>> dataSourceSupplier;
    public final RoundingParams roundingParams;
    public final int priority;
    public final int fadeDuration;

    /**
     * Copies the builder's fields as they are, so it should be reached through Builder.build(),
     * which fills uri and request first; on an unbuilt builder those stay null.
     */
    public DraweeImageRequest(Builder builder) {
        uri = builder.uri;
        request = builder.request;
        // Width takes the builder's placeholderResId (or else fadeDuration) and height takes pixelSize, not the builder's
        // width and height fields.
        width = builder.placeholderResId != 0 ? builder.placeholderResId : builder.fadeDuration;
        height = builder.pixelSize;
        priority = builder.priority;
        fadeDuration = builder.fadeEnabled;
        roundingParams = builder.roundingParams;
        progressiveEnabled = builder.progressiveEnabled;
        dataSourceSupplier = builder.dataSourceSupplier;
        lowResRequest = builder.lowResRequest;
        padding = builder.padding;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds a new controller from Fresco's shared builder and passes in the view's current
     * controller so Fresco can reuse it, then installs the result. The data source supplier, the
     * autoplay flag and both requests all come from this object.
     */
    public void applyTo(DraweeView view) {
        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(view.getController());
        builder.setDataSourceSupplier(dataSourceSupplier);
        builder.setAutoPlayAnimations(progressiveEnabled);
        // A low-res request contributes only its ImageRequest; its own rounding and sizes are not
        // applied here.
        builder.setLowResImageRequest(lowResRequest == null ? null : lowResRequest.request);
        builder.setImageRequest(request);
        view.setController(builder.build());
    }

    /**
     * Builder of a request. Not generic, so Kotlin can write {@code DraweeImageRequest.Builder()};
     * a subclass's own setters return the subclass.
     */
    public static class Builder {
        /**
         * Source string after the setSource rewriting; buildRequest passes it through
         * ImageUrlBuilder.getImageUrl to get the final uri.
         */
        public String url;
        public DraweeImageRequest lowResRequest;
        /**
         * Width in pixels; besides sizing, it goes to getImageUrl and sets the circle radius.
         */
        public int width;
        public int height;
        public boolean circle;
        /** Padding in px around the image inside its view (see {@link DraweeImageRequest#padding}). */
        public int padding;
        public int borderColor;
        public int borderWidth;
        /**
         * Corner radius in pixels; any value above 0 rounds the corners unless circle is set,
         * which replaces that rounding.
         */
        public float cornerRadius;
        public boolean progressiveEnabled = true;
        public int fadeEnabled;
        public int requestLevel;
        public int priority;
        public Supplier<DataSource<CloseableReference<CloseableImage>>> dataSourceSupplier;
        public boolean smallCache = false;
        public Uri uri;
        public ImageRequest request;
        public boolean emptyOnError = false;
        public RoundingParams roundingParams;
        public boolean autoRotate = false;
        public int fadeDuration;
        public boolean resizeEnabled = false;
        public Bitmap.Config bitmapConfig;
        public Postprocessor cacheStrategy;
        public boolean decodePreview = false;
        public int pixelSize;
        /** Drawable shown while the image loads (0: none); the request hands it on as its width. */
        public int placeholderResId;

        public Builder() {
        }

        /**
         * Chooses the url from four cases. An empty source with emptyOnError gives an empty
         * string, and an empty source otherwise gives the placeholder drawable uri. A path that
         * ImageUrlBuilder judges local becomes its file uri, and anything else is kept as is. Null
         * counts as empty for TextUtils.isEmpty.
         */
        public Builder setSource(String source) {
            if (TextUtils.isEmpty(source)) {
                if (emptyOnError) {
                    ListUtilsHelper.blank();
                    source = "";
                } else {
                    source = UriUtils.getResourceUri(R.drawable.icon_normal_empty).toString();
                }
                url =source;
            } else  if (!TextUtils.isEmpty(source)
                    && ImageUrlBuilder.getInstance().isLocal(source)) {
                url = ImageUrlBuilder.getInstance().toFileUri(source);
            }else{
                url = source;
            }
            return this;
        }

        /**
         * Turns the resource id endpoint into a resource uri string and stores it as the url,
         * skipping setSource's checks.
         */
        public Builder setResourceId(int endpoint) {
            url = UriUtils.getResourceUri(endpoint).toString();
            return this;
        }

        /**
         * Stores the width in pixels after DensityUtils.dpToPx, so the resize and circle-radius
         * math in buildRequest works in pixels.
         */
        public Builder setWidth(int width) {
            this.width = DensityUtils.dpToPx(width);
            return this;
        }

        public Builder setHeight(int height) {
            this.height = DensityUtils.dpToPx(height);
            return this;
        }

        /**
         * Converted with dp2px to a float, unlike the int conversions used for width, height and
         * border width.
         */
        public Builder setCornerRadius(float radius) {
            this.cornerRadius = DensityUtils.dp2px(radius);
            return this;
        }

        public Builder setRequestLevel(int requestLevel) {
            this.requestLevel = requestLevel;
            return this;
        }

        /** Width in dp, like {@link #setWidth}. */
        public Builder setWidthInDP(int width) {
            return setWidth(width);
        }

        /** Height in dp, like {@link #setHeight}. */
        public Builder setHeightInDP(int height) {
            return setHeight(height);
        }

        /** With it set, an empty source shows nothing instead of the placeholder drawable. */
        public Builder setEmptyOnError(boolean emptyOnError) {
            this.emptyOnError = emptyOnError;
            return this;
        }

        public Builder setCircle(boolean circle) {
            this.circle = circle;
            return this;
        }

        /** Border width in dp. */
        public Builder setBorderWidth(int borderWidth) {
            this.borderWidth = DensityUtils.dpToPx(borderWidth);
            return this;
        }

        public Builder setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public Builder setProgressiveEnabled(boolean progressiveEnabled) {
            this.progressiveEnabled = progressiveEnabled;
            return this;
        }

        public Builder setLowResRequest(DraweeImageRequest lowResRequest) {
            this.lowResRequest = lowResRequest;
            return this;
        }

        /** Same as setSource: local paths become file uris, an empty url the placeholder. */
        public Builder setUrl(String url) {
            return setSource(url);
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setAutoRotate(boolean autoRotate) {
            this.autoRotate = autoRotate;
            return this;
        }

        /**
         * Null keeps Fresco's default decode options; a non-null value adds decode options that
         * carry only this config.
         */
        public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public Builder setResizeEnabled(boolean resizeEnabled) {
            this.resizeEnabled = resizeEnabled;
            return this;
        }

        public Builder setDecodePreview(boolean decodePreview) {
            this.decodePreview = decodePreview;
            return this;
        }

        /**
         * buildRequest must run before the constructor, which copies uri and request from this
         * builder.
         */
        public DraweeImageRequest build() {
            this.buildRequest();
            return new DraweeImageRequest(this);
        }

        /**
         * Fills uri, roundingParams and request on this builder. The circle step runs after the
         * corner step, so it wins when both are set. The border step runs last, so it decorates
         * whichever RoundingParams exists.
         */
        public void buildRequest() {
            try {
                // Any exception while building the url falls back to the placeholder drawable and
                // is printed, so buildRequest does not throw from this step.
                uri = Uri.parse(ImageUrlBuilder.getInstance().getImageUrl(url, width, decodePreview));
            } catch (Exception e) {
                uri = UriUtils.getResourceUri(R.drawable.icon_normal_empty);
                e.printStackTrace();
            }
            if (cornerRadius > 0f) {
                RoundingParams params = new RoundingParams();
                params.setCornersRadius(cornerRadius);
                roundingParams = params;
            }
            if (circle) {
                // Half the pixel width, e.g. a 120px width gives a 60px radius.
                float cornerRadius = width / 2f;
                RoundingParams params = new RoundingParams();
                params.setCornersRadius(cornerRadius);
                roundingParams = params;
                params.setRoundAsCircle(true);
            }
            // -1 marks an unset border color
            if (borderWidth > 0 && borderColor != -1) {
                // The border needs a width above 0; with no rounding set before, a fresh
                // RoundingParams is made just to carry it.
                if (roundingParams == null) {
                    roundingParams = new RoundingParams();
                }
                roundingParams.setBorder(borderColor, borderWidth);
            }
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
            // Resizes only when both sizes are positive. The max bitmap size is requestLevel or
            // 2048, whichever is larger: requestLevel 0 gives 2048, and 4096 gives 4096.
            if (height > 0 && width > 0) {
                builder.setResizeOptions(new ResizeOptions(width, height, Math.max(requestLevel, 2048.0F)));
            }
            if (bitmapConfig != null) {
                ImageDecodeOptionsBuilder optionsBuilder = new ImageDecodeOptionsBuilder<>();
                optionsBuilder.setBitmapConfig(bitmapConfig);
                builder.setImageDecodeOptions(optionsBuilder.build());
            }

            builder.setLocalThumbnailPreviewsEnabled(resizeEnabled);
            builder.setProgressiveRenderingEnabled(autoRotate);
            builder.setPostprocessor(cacheStrategy);
            builder.setRequestListener(null);
            builder.setCacheChoice(smallCache ? ImageRequest.CacheChoice.SMALL : ImageRequest.CacheChoice.DEFAULT);
            request = builder.build();
        }
    }
}
