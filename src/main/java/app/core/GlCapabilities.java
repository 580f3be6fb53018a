/*
 * Reads the GPU's largest supported texture size by building a short-lived EGL context. It
 * initializes the default display and picks an 8-bit RGBA config with no depth or stencil. It then
 * creates a context and a 100x100 pbuffer surface and makes them current so GL calls work on this
 * thread. Finally it queries GL_MAX_TEXTURE_SIZE and tears everything down in reverse.
 */
package app.core;

import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GlCapabilities {
    public static int queryMaxTextureSize() {
        int maxTextureSize;

        int[] version = new int[2];
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, version);

        int[] attribList = {
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, 0x4,
                EGL10.EGL_NONE
        };
        int[] numConfigs = new int[1];
        // The first call, with a null array, only counts matching configs; the second fills an
        // array of that size, and the first entry is used. If the count is zero, configs[0]
        // throws.
        egl.eglChooseConfig(display, attribList, null, 0, numConfigs);
        int configSize = numConfigs[0];
        EGLConfig[] configs = new EGLConfig[configSize];
        egl.eglChooseConfig(display, attribList, configs, configSize, numConfigs);
        EGLConfig config = configs[0];

        int[] attrib_list = {
                0x3098, 2,
                EGL10.EGL_NONE
        };
        EGLContext ctx = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
        int[] surAttribs = {
                EGL10.EGL_WIDTH, 100,
                EGL10.EGL_HEIGHT, 100,
                EGL10.EGL_NONE
        };
        EGLSurface surf = egl.eglCreatePbufferSurface(display, config, surAttribs);
        // GLES20 calls act on the context current on the calling thread, so the query has to
        // follow eglMakeCurrent.
        egl.eglMakeCurrent(display, surf, surf, ctx);

        int[] textures = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, textures, 0);
        maxTextureSize = textures[0];
        // Surface and context are destroyed before the display is terminated, and the size read
        // earlier is still returned.
        egl.eglDestroySurface(display, surf);
        egl.eglDestroyContext(display, ctx);
        egl.eglTerminate(display);
        return maxTextureSize;
    }
}
