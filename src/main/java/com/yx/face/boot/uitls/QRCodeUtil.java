/*
 * Renders text as a square, black-and-white QR image with the highest error-correction level,
 * optionally with a logo in the centre. encode builds the pixels from zxing's bit matrix and then
 * calls insertLogo, which paints over the middle modules. Level H adds the most redundancy, which
 * helps the code still scan with that area covered.
 */
package com.yx.face.boot.uitls;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 二维码生成（zxing）
 */
public class QRCodeUtil {

    // 二维码边长与 LOGO 压缩后的边长
    private static final int QRCODE_SIZE = 300;
    private static final int LOGO_SIZE = 60;

    /**
     * 生成二维码图片
     *
     * @param content  内容
     * @param logoPath 中间 LOGO 文件路径，为空则不加
     * @param compress 是否把 LOGO 压缩到 LOGO_SIZE 以内
     */
    public static BufferedImage encode(String content, String logoPath, boolean compress) throws WriterException, IOException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A one-module margin replaces zxing's wider default, so the code fills more of the image.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, QRCODE_SIZE, QRCODE_SIZE, hints);
        // zxing can return a larger matrix than requested when the content needs more modules, so
        // the image takes the matrix's own size.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // A missing path, or a path that is not a file, gives the plain code without any error.
        if (logoPath != null && new File(logoPath).isFile()) {
            insertLogo(image, logoPath, compress);
        }
        return image;
    }

    private static void insertLogo(BufferedImage image, String logoPath, boolean compress) throws IOException {
        Image logo = ImageIO.read(new File(logoPath));
        // ImageIO returns null for formats it cannot read, and then nothing is drawn.
        if (logo == null) {
            return;
        }
        int width = logo.getWidth(null);
        int height = logo.getHeight(null);
        // Each side is capped at 60 separately, so the aspect ratio can change: 200x100 becomes
        // 60x60, and 40x100 becomes 40x60. Without compress, the logo keeps its own size.
        if (compress) {
            width = Math.min(width, LOGO_SIZE);
            height = Math.min(height, LOGO_SIZE);
            logo = logo.getScaledInstance(width, height, Image.SCALE_SMOOTH);
        }
        Graphics2D graph = image.createGraphics();
        // Offsets centre the logo; for example, a 60-pixel logo on a 300-pixel image is drawn at
        // (120, 120).
        graph.drawImage(logo, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height, null);
        graph.dispose();
    }
}
