package stubs.api;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Picture captchas of the stand-in web API (ApiServer), drawn as PNG with shapes only, so no font
 * is needed.
 */
final class Captchas {
    private static final Color[] COLORS = {new Color(0xD03030), new Color(0x3060D0), new Color(0x30A050), new Color(0xE09020), new Color(0xA040C0), new Color(0x202020)};
    /** Segments a-g of the digits 0-9, bit 0 = a. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private Captchas() {
    }

    /**
     * The pick captcha, 165 by 160: on top 2 lines of 3 cells (55 by 60) with six different
     * symbols in random places, below a 40 px strip with the symbols of the four answer cells
     * (index = line * 3 + column) in order.
     */
    static byte[] grid(String answer, Random random) {
        List<Integer> symbols = new ArrayList<>(List.of(0, 1, 2, 3, 4, 5));
        Collections.shuffle(symbols, random);
        BufferedImage image = new BufferedImage(165, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF4F4F4));
        g.fillRect(0, 0, 165, 160);
        g.setColor(new Color(0xC8C8C8));
        g.drawLine(0, 60, 165, 60);
        g.drawLine(0, 120, 165, 120);
        g.drawLine(55, 0, 55, 120);
        g.drawLine(110, 0, 110, 120);
        for (int cell = 0; cell < 6; cell++) {
            symbol(g, symbols.get(cell), cell % 3 * 55 + 10, cell / 3 * 60 + 12, 35, 36);
        }
        for (int i = 0; i < answer.length(); i++) {
            symbol(g, symbols.get(answer.charAt(i) - '0'), i * 41 + 8, 126, 26, 28);
        }
        g.dispose();
        return png(image);
    }

    /**
     * A code of digits as seven-segment figures over a few random lines, 120 by 44.
     */
    static byte[] digits(String code, Random random) {
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 4; i++) {
            g.setColor(COLORS[random.nextInt(COLORS.length)]);
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        g.setColor(new Color(0x203040));
        for (int i = 0; i < code.length(); i++) {
            int mask = SEGMENTS[code.charAt(i) - '0'], x = 12 + i * 26, y = 6, w = 18, h = 32, t = 4;
            int[][] rects = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2}, {x, y + h - t, w, t}, {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + (h - t) / 2, w, t}};
            for (int s = 0; s < 7; s++) {
                if ((mask & 1 << s) != 0) {
                    g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        return png(image);
    }

    /**
     * Symbols: circle, square, triangle, diamond, cross, ring, each in its own colour.
     */
    private static void symbol(Graphics2D g, int kind, int x, int y, int w, int h) {
        g.setColor(COLORS[kind]);
        switch (kind) {
            case 0:
                g.fillOval(x, y, w, h);
                break;
            case 1:
                g.fillRect(x, y, w, h);
                break;
            case 2:
                g.fillPolygon(new Polygon(new int[]{x + w / 2, x + w, x}, new int[]{y, y + h, y + h}, 3));
                break;
            case 3:
                g.fillPolygon(new Polygon(new int[]{x + w / 2, x + w, x + w / 2, x}, new int[]{y, y + h / 2, y + h, y + h / 2}, 4));
                break;
            case 4:
                g.fillRect(x + w / 3, y, w / 3, h);
                g.fillRect(x, y + h / 3, w, h / 3);
                break;
            default:
                g.setStroke(new BasicStroke(5));
                g.drawOval(x + 3, y + 3, w - 6, h - 6);
                break;
        }
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
