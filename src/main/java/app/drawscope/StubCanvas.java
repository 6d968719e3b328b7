/*
 * Implements every method of s_2 by throwing UnsupportedOperationException, so any call routed to
 * it fails at once instead of doing nothing. The class has no fields, so one instance behaves the
 * same wherever it is used.
 */
package app.drawscope;

import F2.j_2;

import i0.J_2;
import i0.h_2;
import i0.s_2;

// Canvas that supports no operation at all.
public final class StubCanvas implements s_2 {
    /**
     * DrawScope's drawBrushRoundRect$default calls this method with the rectangle edges and corner
     * radii, so that helper throws if its canvas is this object.
     */
    @Override public final void a(float left, float top, float right, float bottom, float radiusX, float radiusY, j_2 paint) { throw new UnsupportedOperationException(); }
    @Override public final void b(h_2 image, j_2 paint) { throw new UnsupportedOperationException(); }
    @Override public final void c(float x, float y) { throw new UnsupportedOperationException(); }
    @Override public final void d(h_2 image, long srcSize, long dstOffset, long dstSize, j_2 paint) { throw new UnsupportedOperationException(); }
    @Override public final void e(float left, float top, float right, float bottom, int op) { throw new UnsupportedOperationException(); }
    @Override public final void f(long start, long end, j_2 paint) { throw new UnsupportedOperationException(); }
    @Override public final void g(float x, float y) { throw new UnsupportedOperationException(); }
    /**
     * The no-argument methods throw too, so even calls that pass nothing fail.
     */
    @Override public final void h() { throw new UnsupportedOperationException(); }
    @Override public final void i() { throw new UnsupportedOperationException(); }
    @Override public final void j(h0.d_2 rect, j_2 paint) { throw new UnsupportedOperationException(); }
    @Override public final void k(J_2 path, j_2 paint) { throw new UnsupportedOperationException(); }
    @Override public final void l() { throw new UnsupportedOperationException(); }
    @Override public final void m() { throw new UnsupportedOperationException(); }
    @Override public final void n(J_2 path) { throw new UnsupportedOperationException(); }
    @Override
    public final void p(float left, float top, float right, float bottom, float startAngle, float sweepAngle, j_2 paint) {
        throw new UnsupportedOperationException();
    }

    @Override public final void q(float[] matrix) { throw new UnsupportedOperationException(); }
    @Override public final void r() { throw new UnsupportedOperationException(); }
    @Override public final void s(float radius, long center, j_2 paint) { throw new UnsupportedOperationException(); }
    /**
     * DrawScope's drawBrushRect$default ends in this call, so it also throws when scope.l.l.c
     * resolves to this class.
     */
    @Override public final void t(float left, float top, float right, float bottom, j_2 paint) { throw new UnsupportedOperationException(); }
}
