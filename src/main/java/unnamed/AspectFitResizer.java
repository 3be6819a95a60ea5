package unnamed;

import androidx.annotation.NonNull;

/**
 * Scales a size down to fit inside maxWidth by maxHeight while keeping the aspect ratio. Sizes
 * already within both bounds are returned as they are.
 */
public class AspectFitResizer implements Interceptor2
{
    public final int maxWidth;

    public final int maxHeight;

    /**
     * Bounds only the width. The height is unlimited.
     */
    public AspectFitResizer(int maxSize)
    {
        this.maxWidth = maxSize;
        this.maxHeight = Integer.MAX_VALUE;
    }

    public AspectFitResizer(int maxWidth, int maxHeight)
    {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @NonNull
    @Override
    public RequestPayload intercept(@NonNull RequestPayload payload)
    {
        if (payload.width > maxWidth || payload.height > maxHeight)
        {
            // Example with 4000x3000 and a 1000x1000 bound: the ratios are 4.0 and 3.0. The width
            // is the tighter fit, so the result is 1000x750.
            float ratio = (float) payload.width / (float) maxWidth;
            int outputWidth, outputHeight;

            float widthRatio = (float) payload.height / (float) maxHeight;

            /**
             * We are going to fit the image inside the desired width and height.
             * This means in some cases the image will have to scale to fit height instead of width.
             */
            if (widthRatio >= ratio)
            {
                outputHeight = maxHeight;
                outputWidth = (int) ((float) outputHeight
                        * ((float) payload.width / (float) payload.height));
            }
            else
            {
                outputWidth = maxWidth;
                outputHeight = (int) ((float) outputWidth
                        / ((float) payload.width / (float) payload.height));
            }

            /**
             * Odd dimensions are rounded down to even values.
             */
            if ((outputWidth % 2) != 0)
            {
                // For example, 751 becomes 750.
                outputWidth = outputWidth - 1;
            }
            if ((outputHeight % 2) != 0)
            {
                outputHeight = outputHeight - 1;
            }

            return new RequestPayload(outputWidth, outputHeight);
        }
        return payload;
    }
}
