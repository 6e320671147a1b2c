/*
 * Connects a VideoPlayer to the surface it renders on, either a TextureView's SurfaceTexture or a
 * SurfaceView holder. It sets or clears the video output and reports the size as the surface
 * appears, resizes and is destroyed. Both destroy callbacks report a size of 0 by 0.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

public final class TextureSurfaceListener implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    public final VideoPlayer view;

    public TextureSurfaceListener(VideoPlayer view) {
        this.view = view;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Surface surface = new Surface(surfaceTexture);
        VideoPlayer view = TextureSurfaceListener.this.view;
        view.setVideoOutput(surface);
        // The Surface created here is kept in ownedSurface; clearing the output on destroy leaves
        // this field untouched.
        view.ownedSurface = surface;
        view.onSurfaceSizeChanged(width, height);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        VideoPlayer view = TextureSurfaceListener.this.view;
        view.setVideoOutput(null);
        view.onSurfaceSizeChanged(0, 0);
        // Returning true lets the TextureView release the SurfaceTexture once this callback ends.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        TextureSurfaceListener.this.view.onSurfaceSizeChanged(width, height);
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        VideoPlayer view = TextureSurfaceListener.this.view;
        // The holder's surface is used only when the player has chosen the holder as its output,
        // while size changes are reported either way.
        if (view.holderIsVideoOutput) {
            view.setVideoOutput(holder.getSurface());
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        TextureSurfaceListener.this.view.onSurfaceSizeChanged(width, height);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        VideoPlayer view = TextureSurfaceListener.this.view;
        if (view.holderIsVideoOutput) {
            view.setVideoOutput(null);
        }
        view.onSurfaceSizeChanged(0, 0);
    }
}
