package com.jalberix.vtm

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.TextureView
import org.oscim.android.AndroidAssets
import org.oscim.android.canvas.AndroidGraphics
import org.oscim.android.gl.AndroidGL
import org.oscim.android.input.AndroidMotionEvent
import org.oscim.android.input.GestureHandler
import org.oscim.backend.CanvasAdapter
import org.oscim.backend.GLAdapter
import org.oscim.renderer.MapRenderer

// A VTM map view drawn into a TextureView by its own GL thread
class TextureMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs), TextureView.SurfaceTextureListener {

    private val map: AndroidMap
    private val renderer: MapRenderer
    private val gestureDetector: GestureDetector
    private val motionEvent = AndroidMotionEvent()
    private var renderThread: RenderThread? = null

    init {
        AndroidGraphics.init()
        AndroidAssets.init(context)
        GLAdapter.init(AndroidGL())
        CanvasAdapter.dpi = resources.displayMetrics.scaledDensity * CanvasAdapter.DEFAULT_DPI
        map = AndroidMap(this)
        renderer = MapRenderer(map)
        val gestureHandler = GestureHandler(map)
        gestureDetector = GestureDetector(context, gestureHandler)
        gestureDetector.setOnDoubleTapListener(gestureHandler)
        surfaceTextureListener = this
        map.clearMap()
        map.updateMap(false)
    }

    fun map(): AndroidMap = map

    fun onPause() = map.pause(true)

    fun onResume() = map.pause(false)

    fun requestRender() {
        renderThread?.requestRender()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            map.viewport().setViewSize(w, h)
            map.updateMap(true)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isClickable) return false
        if (gestureDetector.onTouchEvent(event)) return true
        map.input.fire(null, motionEvent.wrap(event))
        motionEvent.recycle()
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        renderThread = RenderThread(surface).also {
            it.resize(width, height)
            it.start()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        renderThread?.resize(width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        renderThread?.finish()
        renderThread = null
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    private inner class RenderThread(private val surface: SurfaceTexture) : Thread("vtm-render") {
        private val lock = Object()
        private var width = 0
        private var height = 0
        private var sizeChanged = false
        private var requested = true
        private var done = false

        fun requestRender() = synchronized(lock) { requested = true; lock.notifyAll() }

        fun resize(w: Int, h: Int) = synchronized(lock) {
            width = w; height = h; sizeChanged = true; requested = true; lock.notifyAll()
        }

        fun finish() = synchronized(lock) { done = true; lock.notifyAll() }

        override fun run() {
            val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            val version = IntArray(2)
            if (!EGL14.eglInitialize(display, version, 0, version, 1)) return
            val configs = arrayOfNulls<EGLConfig>(1)
            val count = IntArray(1)
            EGL14.eglChooseConfig(display, intArrayOf(EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_DEPTH_SIZE, 16, EGL14.EGL_STENCIL_SIZE, 8, EGL14.EGL_NONE), 0, configs, 0, 1, count, 0)
            if (count[0] == 0) return
            val context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
            val eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], surface, intArrayOf(EGL14.EGL_NONE), 0)
            EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)
            renderer.onSurfaceCreated()
            while (true) {
                var resized = false
                synchronized(lock) {
                    while (!done && !requested) lock.wait()
                    if (done) return@synchronized
                    requested = false
                    resized = sizeChanged
                    sizeChanged = false
                }
                if (done) break
                if (resized) renderer.onSurfaceChanged(width, height)
                renderer.onDrawFrame()
                EGL14.eglSwapBuffers(display, eglSurface)
            }
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroySurface(display, eglSurface)
            EGL14.eglDestroyContext(display, context)
            EGL14.eglTerminate(display)
        }
    }
}
