// Stand-in for vtm's GLMatrix, whose native library (vtm-jni) is not served for this JVM: the same 4x4 float matrix
// (column-major, as OpenGL takes it) kept in a Java array, with the math written out here. It is compiled into the
// app's classes, which come before the vtm jar on the class path. Only the members vtm's own classes call.
package org.oscim.renderer;

import org.oscim.backend.GLAdapter;

public class GLMatrix {
    private final float[] m = new float[16];

    public GLMatrix() {
        setIdentity(m, 0);
    }

    public void set(float[] values) {
        System.arraycopy(values, 0, m, 0, 16);
    }

    public void get(float[] out) {
        System.arraycopy(m, 0, out, 0, 16);
    }

    public void copy(GLMatrix other) {
        System.arraycopy(other.m, 0, m, 0, 16);
    }

    /** Projects the point (x, y, z) of vec3 in place, divided by w. */
    public void prj(float[] vec3) {
        project(vec3, 0, vec3[2], vec3, 0, 3);
    }

    /** Projects cnt points (x, y) from offset in place, with z = 0. */
    public void prj2D(float[] vec2, int offset, int cnt) {
        prj2D(vec2, offset, vec2, offset, cnt);
    }

    public void prj2D(float[] src, int srcOffset, float[] dst, int dstOffset, int cnt) {
        for (int i = 0; i < cnt; i++)
            project(src, srcOffset + 2 * i, 0, dst, dstOffset + 2 * i, 2);
    }

    private void project(float[] src, int s, float z, float[] dst, int d, int n) {
        float x = src[s], y = src[s + 1];
        float w = m[3] * x + m[7] * y + m[11] * z + m[15];
        float[] r = new float[3];
        for (int row = 0; row < 3; row++)
            r[row] = (m[row] * x + m[4 + row] * y + m[8 + row] * z + m[12 + row]) / w;
        System.arraycopy(r, 0, dst, d, n);
    }

    /** this = this * rhs */
    public void multiplyRhs(GLMatrix rhs) {
        multiply(m.clone(), rhs.m, m);
    }

    /** this = lhs * this */
    public void multiplyLhs(GLMatrix lhs) {
        multiply(lhs.m, m.clone(), m);
    }

    /** this = lhs * rhs */
    public void multiplyMM(GLMatrix lhs, GLMatrix rhs) {
        multiply(lhs.m.clone(), rhs.m.clone(), m);
    }

    private static void multiply(float[] a, float[] b, float[] out) {
        for (int col = 0; col < 4; col++)
            for (int row = 0; row < 4; row++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) sum += a[k * 4 + row] * b[col * 4 + k];
                out[col * 4 + row] = sum;
            }
    }

    /** Rotation by angle degrees about the axis (x, y, z). */
    public void setRotation(float angle, float x, float y, float z) {
        setIdentity(m, 0);
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        if (len == 0) return;
        x /= len; y /= len; z /= len;
        float c = (float) Math.cos(Math.toRadians(angle)), s = (float) Math.sin(Math.toRadians(angle)), t = 1 - c;
        m[0] = t * x * x + c;     m[4] = t * x * y - s * z; m[8] = t * x * z + s * y;
        m[1] = t * x * y + s * z; m[5] = t * y * y + c;     m[9] = t * y * z - s * x;
        m[2] = t * x * z - s * y; m[6] = t * y * z + s * x; m[10] = t * z * z + c;
    }

    public void setTranslation(float x, float y, float z) {
        setIdentity(m, 0);
        m[12] = x; m[13] = y; m[14] = z;
    }

    public void setScale(float x, float y, float z) {
        setIdentity(m, 0);
        m[0] = x; m[5] = y; m[10] = z;
    }

    /** Scales x and y by scale, then translates by (tx, ty). */
    public void setTransScale(float tx, float ty, float scale) {
        setScale(scale, scale, 1);
        m[12] = tx; m[13] = ty;
    }

    public void setAsUniform(int location) {
        GLAdapter.gl.uniformMatrix4fv(location, 1, false, m, 0);
    }

    public void setValue(int pos, float value) {
        m[pos] = value;
    }

    /** Moves the projected depth by delta small steps, so that layers drawn at one depth keep their order. */
    public void addDepthOffset(int delta) {
        m[10] *= 1 + delta / 2048f;
    }

    private static void setIdentity(float[] a, int off) {
        for (int i = 0; i < 16; i++) a[off + i] = i % 5 == 0 ? 1 : 0;
    }

    public static void frustumM(float[] a, int off, float left, float right, float bottom, float top, float near, float far) {
        java.util.Arrays.fill(a, off, off + 16, 0);
        a[off] = 2 * near / (right - left);
        a[off + 5] = 2 * near / (top - bottom);
        a[off + 8] = (right + left) / (right - left);
        a[off + 9] = (top + bottom) / (top - bottom);
        a[off + 10] = -(far + near) / (far - near);
        a[off + 11] = -1;
        a[off + 14] = -2 * far * near / (far - near);
    }

    public static void orthoM(float[] a, int off, float left, float right, float bottom, float top, float near, float far) {
        setIdentity(a, off);
        a[off] = 2 / (right - left);
        a[off + 5] = 2 / (top - bottom);
        a[off + 10] = -2 / (far - near);
        a[off + 12] = -(right + left) / (right - left);
        a[off + 13] = -(top + bottom) / (top - bottom);
        a[off + 14] = -(far + near) / (far - near);
    }

    /** Inverts the matrix at src into dst by Gauss-Jordan elimination; false when it has no inverse. */
    public static boolean invertM(float[] dst, int dstOffset, float[] src, int srcOffset) {
        double[][] a = new double[4][8];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) a[r][c] = src[srcOffset + c * 4 + r];
            a[r][4 + r] = 1;
        }
        for (int c = 0; c < 4; c++) {
            int p = c;
            for (int r = c + 1; r < 4; r++) if (Math.abs(a[r][c]) > Math.abs(a[p][c])) p = r;
            if (a[p][c] == 0) return false;
            double[] t = a[c]; a[c] = a[p]; a[p] = t;
            double d = a[c][c];
            for (int k = 0; k < 8; k++) a[c][k] /= d;
            for (int r = 0; r < 4; r++) {
                if (r == c) continue;
                double f = a[r][c];
                for (int k = 0; k < 8; k++) a[r][k] -= f * a[c][k];
            }
        }
        for (int r = 0; r < 4; r++)
            for (int c = 0; c < 4; c++) dst[dstOffset + c * 4 + r] = (float) a[r][4 + c];
        return true;
    }
}
