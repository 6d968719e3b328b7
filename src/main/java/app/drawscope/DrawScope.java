/*
 * Drawing interface whose abstract methods take every argument explicitly. The static $default
 * helpers fill in default arguments from a bit mask and then forward the call. getSize and
 * getCenter both read getDrawContext().A(), so they reflect the draw context at the moment of the
 * call. The two brush helpers skip the interface methods and draw straight on the canvas reached
 * through scope.l.l.c, passing the value built by canvasScope.b.
 */
package app.drawscope;

import A0.L_2;

import a2.B_2;

import app.alerts.ui.AlertUiEncoder;

import i0.J_2;
import i0.S_2;
import i0.h_2;
import i0.j_2;
import i0.k;
import i0.n_2;
import i0.q_2;
import i0.s_2;

import app.drawscope.b_2;
import app.drawscope.c_2;
import app.drawscope.f_2;
import app.drawscope.g_2;

// In the static helpers, each set bit of mask marks an argument left at its default.
public interface DrawScope extends V0.b_2 {

    static void drawCircle$default(DrawScope drawScope, long color, float radius, long center, int blendMode, int mask) {
        // Bit 0x4 replaces center with getCenter() and bit 0x40 replaces blendMode with 3; mask
        // 0x44 draws at the center with mode 3 whatever was passed.
        drawScope.drawCircle(color, radius, (mask & 4) != 0 ? drawScope.getCenter() : center, (mask & 0x40) != 0 ? 3 : blendMode);
    }

    static void drawRoundRect$default(DrawScope drawScope, long color, long topLeft, long size, long cornerRadius, c_2 style, int mask) {
        drawScope.drawRoundRect(color, (mask & 2) != 0 ? 0L : topLeft, size, cornerRadius, (mask & 0x10) != 0 ? f_2.b : style);
    }

    static void drawLine$default(DrawScope drawScope, long color, long start, long end, float strokeWidth, int cap, k pathEffect, int mask) {
        // Blend mode is always 3 here; bits 0x10 and 0x20 reset the cap to 0 and the path effect
        // to null.
        drawScope.drawLine(color, start, end, strokeWidth, (mask & 0x10) != 0 ? 0 : cap, (mask & 0x20) != 0 ? null : pathEffect, 3);
    }

    static void drawPath$default(DrawScope drawScope, J_2 path, q_2 brush, float alpha, g_2 style, int mask) {
        // No blend mode is accepted: it is 3 when bit 0x20 is set and 0 otherwise.
        drawScope.drawPath(path, brush, (mask & 4) != 0 ? 1.0F : alpha, (mask & 8) != 0 ? f_2.b : style, (mask & 0x20) != 0 ? 3 : 0);
    }

    static void drawImage$default(DrawScope drawScope, h_2 image, long srcSize, long dstSize, float alpha, n_2 colorFilter, int filterQuality, int mask) {
        // The source offset is always 0L; bit 0x10 makes the destination size equal srcSize, bit
        // 0x20 sets alpha to 1 and bit 0x200 sets filter quality to 1.
        drawScope.drawImage(image, 0L, srcSize, (mask & 0x10) != 0 ? srcSize : dstSize, (mask & 0x20) != 0 ? 1.0F : alpha, colorFilter, (mask & 0x200) != 0 ? 1 : filterQuality);
    }

    static void drawBrushRoundRect$default(L_2 scope, S_2 brush, long topLeft, long size, long cornerRadius, c_2 style, int mask) {
        if ((mask & 2) != 0) {
            topLeft = 0L;
        }
        if ((mask & 4) != 0) {
            // topLeft is settled before this line, so mask 6 fills the scope's whole size from
            // offset 0.
            size = sizeAfterOffset(scope.l.getSize(), topLeft);
        }
        c_2 drawStyle = (mask & 0x20) != 0 ? f_2.b : style;
        b_2 canvasScope = scope.l;
        s_2 canvas = canvasScope.l.c;
        float left = h0.c_2.d(topLeft);
        float top = h0.c_2.e(topLeft);
        float x = h0.c_2.d(topLeft);
        // The right and bottom edges are the left and top plus the size's two components.
        float right = h0.f_2.e(size) + x;
        float y = h0.c_2.e(topLeft);
        canvas.a(left, top, right, h0.f_2.c(size) + y, h0.a_2.b(cornerRadius), h0.a_2.c(cornerRadius), canvasScope.b(brush, drawStyle, 1.0F, null, 3, 1));
    }

    static void drawBrushRect$default(L_2 scope, q_2 brush, long topLeft, long size, float alpha, c_2 style, int mask) {
        if ((mask & 2) != 0) {
            topLeft = 0L;
        }
        if ((mask & 4) != 0) {
            size = sizeAfterOffset(scope.l.getSize(), topLeft);
        }
        float drawAlpha = (mask & 8) != 0 ? 1.0F : alpha;
        c_2 drawStyle = (mask & 0x10) != 0 ? f_2.b : style;
        // Unlike drawRect$default, the blend mode used when bit 0x40 is clear is 6, and the passed
        // value is ignored.
        int blendMode = (mask & 0x40) != 0 ? 3 : 6;
        b_2 canvasScope = scope.l;
        s_2 canvas = canvasScope.l.c;
        float left = h0.c_2.d(topLeft);
        float top = h0.c_2.e(topLeft);
        float x = h0.c_2.d(topLeft);
        float right = h0.f_2.e(size) + x;
        float y = h0.c_2.e(topLeft);
        canvas.t(left, top, right, h0.f_2.c(size) + y, canvasScope.b(brush, drawStyle, drawAlpha, null, blendMode, 1));
    }

    static void drawRect$default(DrawScope drawScope, long color, long topLeft, long size, int mask) {
        long offset = (mask & 2) != 0 ? 0L : topLeft;
        // The default size is computed from the already-resolved offset, so only the area past
        // that offset is covered.
        drawScope.drawRect(color, offset, (mask & 4) != 0 ? sizeAfterOffset(drawScope.getSize(), offset) : size, f_2.b, (mask & 0x40) != 0 ? 3 : 0);
    }

    // Size left over once the area is shifted by the given offset.
    static long sizeAfterOffset(long size, long offset) {
        // Each component of the size minus the matching component of the offset, so 100 by 80
        // shifted by (30, 20) leaves 70 by 60; an offset past an edge gives a negative component.
        return AlertUiEncoder.sizeOf(h0.f_2.e(size) - h0.c_2.d(offset), h0.f_2.c(size) - h0.c_2.e(offset));
    }

    static void drawPathWithColor$default(DrawScope drawScope, j_2 path, long color, g_2 style, int mask) {
        drawScope.drawPathWithColor(path, color, (mask & 8) != 0 ? f_2.b : style);
    }

    B_2 getDrawContext();

    void drawCircle(long color, float radius, long center, int blendMode);

    void drawRect(long color, long topLeft, long size, c_2 style, int blendMode);

    void drawArc(long color, float startAngle, float sweepAngle, long topLeft, long size, c_2 style);

    default long getCenter() {
        // The center is derived from the same draw-context size that getSize returns.
        return AlertUiEncoder.centerOf(getDrawContext().A());
    }

    void drawRoundRect(long color, long topLeft, long size, long cornerRadius, c_2 style);

    default long getSize() {
        return getDrawContext().A();
    }

    void drawImage(h_2 image, long srcOffset, long srcSize, long dstSize, float alpha, n_2 colorFilter, int filterQuality);

    V0.k getLayoutDirection();

    void drawPathWithColor(j_2 path, long color, c_2 style);

    void drawPath(J_2 path, q_2 brush, float alpha, c_2 style, int blendMode);

    void drawLine(long color, long start, long end, float strokeWidth, int cap, k pathEffect, int blendMode);
}
