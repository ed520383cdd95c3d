// Stand-in for ZBar's ImageScanner: ZBar isn't served; decoding is handed to ZXing. Scans may run on several threads at once.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class ImageScanner {
    private static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    /** Each thread gets the results of its own last scan. */
    private final ThreadLocal<SymbolSet> results = new ThreadLocal<>();

    /** ZXing reads every line, so the scan densities are not used. */
    public void setConfig(int symbology, int config, int value) {
    }

    /** Scans the image's crop; returns how many codes were found (0 or 1). */
    public int scanImage(Image image) {
        SymbolSet found = new SymbolSet(Collections.<Symbol>emptyList());
        if (image.data != null && image.cropWidth > 0 && image.cropHeight > 0) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                    image.cropX, image.cropY, image.cropWidth, image.cropHeight, false);
            try {
                String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), HINTS).getText();
                found = new SymbolSet(Collections.singletonList(new Symbol(text)));
            } catch (ReaderException e) {
                // no code in this frame
            }
        }
        results.set(found);
        return found.size();
    }

    /** The codes found by this thread's last scanImage. */
    public SymbolSet getResults() {
        SymbolSet found = results.get();
        return found != null ? found : new SymbolSet(Collections.<Symbol>emptyList());
    }
}
