package uz.AfishaMedia.afisha.app.helpers.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Takes a picture of a view (the main screen's root) and blurs it, for the background of the
 * splash banner. The picture is drawn at 1/SCALE size, which keeps the blur cheap; the ImageView
 * showing it scales it back up.
 */
public class BlurBanner {
    private static final int SCALE = 8;
    private static final int RADIUS = 3;

    private View view;

    public BlurBanner(View view) {
        this.view = view;
    }

    /**
     * Throws when the view has no size yet; SplashBanner ignores that capture.
     */
    public Bitmap blur() {
        int w = view.getWidth() / SCALE;
        int h = view.getHeight() / SCALE;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SCALE, 1f / SCALE);
        view.draw(canvas);

        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass blurs the rows and writes them turned, so two passes blur both ways.
        boxBlur(pixels, temp, w, h);
        boxBlur(temp, pixels, h, w);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages every pixel of each row with RADIUS neighbours on each side (edges repeated), and
     * writes row y of in as column y of out.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h) {
        int size = RADIUS * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                int pOut = in[row + Math.max(x - RADIUS, 0)];
                int pIn = in[row + Math.min(x + RADIUS + 1, w - 1)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
