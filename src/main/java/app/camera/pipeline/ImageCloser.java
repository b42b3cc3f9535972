package app.camera.pipeline;

import functions.Consumer;

import logging.Logger;

public final class ImageCloser implements Consumer {
    public final int mode;
    public final ErrorEvent node;

    public ImageCloser(final ErrorEvent node, final int mode) {
        this.mode = mode;
        this.node = node;
    }

    @Override
    public final void accept(final Object value) {
        switch (this.mode) {
            default: {
                final ImageInput input = (ImageInput)value;
                // When the request was aborted, the image is closed here instead of being
                // processed.
                if (input.request.status.aborted) {
                    Logger.warn("ProcessingNode", "The postview image is closed due to request aborted");
                    input.image.close();
                    return;
                }
                // This mode logs before closing and hands the image to ProcessTask mode 0. Mode 0
                // closes silently and uses ProcessTask mode 1.
                this.node.executor.execute(new ProcessTask(this.node, input, 0));
                return;
            }
            case 0: {
                final ImageInput input2 = (ImageInput)value;
                if (input2.request.status.aborted) {
                    input2.image.close();
                    return;
                }
                this.node.executor.execute(new ProcessTask(this.node, input2, 1));
                return;
            }
        }
    }
}
