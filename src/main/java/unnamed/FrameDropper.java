/*
 * Returns true for the first frame, then whenever the accumulated source intervals pass one target
 * interval, keeping the remainder for the next frames.
 */
package unnamed;

public final class FrameDropper implements ExpirationCheck {
    public final Logger2 logger;
    public final double sourceFrameInterval;
    public final double targetFrameInterval;
    public double accumulator;
    public int frameCount;

    public FrameDropper(int sourceFrameRate, int targetFrameRate) {
        this.logger = new Logger2("FrameDropper");
        this.accumulator = 0.0;
        this.sourceFrameInterval = (double)1 / (double)sourceFrameRate;
        this.targetFrameInterval = (double)1 / (double)targetFrameRate;
    }

    @Override
    public boolean isExpired(long presentationTimeNs) {
        // Example at 4 fps source and 1 fps target: the intervals are 0.25 and 1.0. Frame 1
        // returns true, frames 2 to 4 return false, and frame 5 reaches 1.25 > 1.0, returns true
        // and leaves 0.25.
        this.accumulator += this.sourceFrameInterval;
        if (this.frameCount++ == 0) {
            return true;
        } else if (this.accumulator > this.targetFrameInterval) {
            this.accumulator -= this.targetFrameInterval;
            return true;
        } else {
            return false;
        }
    }
}
