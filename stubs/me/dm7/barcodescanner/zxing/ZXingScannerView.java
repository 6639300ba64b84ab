// Stand-in for the dm7 barcode scanner (me.dm7.barcodescanner:zxing, not served): a camera
// preview that decodes QR codes. With no camera here it shows an empty frame and never reports
// a result; decode(...) runs ZXing on a given frame and reports what it finds.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ZXingScannerView extends FrameLayout {
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler mResultHandler;
    private boolean mAutoFocus = true;
    private boolean mPreviewing;
    private final MultiFormatReader mMultiFormatReader = new MultiFormatReader();

    public ZXingScannerView(Context context) {
        super(context);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public void setAutoFocus(boolean state) {
        mAutoFocus = state;
    }

    public void startCamera() {
        mPreviewing = true;
    }

    public void startCamera(int cameraId) {
        startCamera();
    }

    public void stopCamera() {
        mPreviewing = false;
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
        mPreviewing = true;
    }

    /** Decodes one greyscale (YUV) preview frame; a found code goes to the result handler. */
    public boolean decode(byte[] data, int width, int height) {
        if (!mPreviewing || mResultHandler == null) return false;
        LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = mMultiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            ResultHandler handler = mResultHandler;
            mResultHandler = null;
            mPreviewing = false;
            handler.handleResult(result);
            return true;
        } catch (NotFoundException e) {
            return false;
        } finally {
            mMultiFormatReader.reset();
        }
    }
}
