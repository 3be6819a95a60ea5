/*
 * Supplies user profile data, message placeholders and image files to the
 * MessagePlaceholderHandler base. getUserInfo builds its result from mCurrentUser and returns null
 * while that field is null. Both placeholder methods wrap ConversationController work in Singles,
 * and the image methods create files in the ImageUtils2 temp directory.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.poppers.sdk.data.PoppersUserInfo;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.inject.Inject;

public class UserProfileProvider extends MessagePlaceholderHandler {
    public final ConversationController conversations;
    public final Context mContext;
    public User mCurrentUser;
    public final UserController mUserController;

    @Inject
    public UserProfileProvider(ConversationController conversationController, UserController userController, @NonNull TrackingManager trackingManager, @NonNull PoppersInstanceManager poppersInstanceManager, @NonNull BitmapCache messagePolicy, Context context) {
        super(poppersInstanceManager, messagePolicy, trackingManager);
        this.conversations = conversationController;
        this.mUserController = userController;
        this.mContext = context;
        // subscribeOn runs loadUser on AppSchedulers.io, observeOn delivers the user to
        // UserConsumer on the main thread, and load errors go to NoOpErrorConsumer.
        userController.loadUser().subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread()).subscribe(new UserConsumer(this), NoOpErrorConsumer.INSTANCE);
    }

    @Override
    public Single<String> createMediaPlaceholder(@NonNull String id, @NonNull String text, @NonNull Uri uri) {
        ConversationController conversationController = this.conversations;
        Objects.requireNonNull(conversationController);
        AttachmentSubscription callable = new AttachmentSubscription(conversationController, id, text, uri);
        // Single.create hands AttachmentSubscription an emitter, so that class emits the
        // placeholder result; the text variant below wraps a plain callable instead.
        return Single.create(callable);
    }

    @Override
    public Single<String> createTextPlaceholder(@NonNull String id, @NonNull String text) {
        ConversationController conversationController = this.conversations;
        Objects.requireNonNull(conversationController);
        TextPlaceholderCall callable = new TextPlaceholderCall(conversationController, id, text);
        return new SingleFromCallable<>(callable);
    }

    @Override
    @Nullable
    public Uri getCaptureUri(@NonNull Context context) {
        Uri uri = null;
        try {
            // Creates an empty temp_pic file up front so a capture has a destination. A missing
            // temp directory or an IOException yields null, and an IOException also prints its
            // stack trace.
            File tempDirectory = ImageUtils2.getTempDirectory(context);
            if (tempDirectory != null) {
                uri = Uri.fromFile(File.createTempFile("temp_pic", ".png", tempDirectory));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    @Override
    @Nullable
    public PoppersUserInfo getUserInfo() {
        User user = this.mCurrentUser;
        if (user == null) {
            return null;
        }
        // The avatar URI is turned into a string only when ReminderConverters.isNotEmpty accepts
        // it; otherwise null is passed.
        return new PoppersUserInfo(this.mCurrentUser.id, user.firstName, user.lastName, ReminderConverters.isNotEmpty(user.avatarUri) ? this.mCurrentUser.avatarUri.toString() : null, user.getCountryCode(), this.mCurrentUser.language);
    }

    @Override
    @Nullable
    public Single<Uri> uploadImage(@NonNull final Bitmap bitmap, @Nullable final Uri uri) {
        // Without a context this returns null rather than a Single, so callers must check before
        // subscribing.
        if (this.mContext == null) {
            return null;
        }
        if (uri != null) {
            // Writes the bitmap into the file behind the given uri
            Callable<Uri> callable = new Callable<Uri>() {
                @Override
                public final Uri call() {
                    Bitmap bitmap2 = bitmap;
                    Uri uri2 = uri;
                    Context context = UserProfileProvider.this.mContext;
                    FileOutputStream fileOutputStream = null;
                    try {
                        if (ImageUtils2.getTempDirectory(context) == null) {
                            DownloadListeners.flushAndClose(null);
                            return null;
                        }
                        // Writes over the file at the uri's path, so a uri from getCaptureUri
                        // receives the image; the check above only requires that a temp directory
                        // exists.
                        fileOutputStream = new FileOutputStream(new File(uri2.getPath()));
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                        // A TempFileCleaner for this context is posted to the main looper to run
                        // 3000 ms later, once the write has finished.
                        new Handler(Looper.getMainLooper()).postDelayed(new TempFileCleaner(context), 3000L);
                    } catch (Exception e) {
                        // On an exception the stream is closed and null is returned.
                        DownloadListeners.flushAndClose(fileOutputStream);
                        return null;
                    } catch (Throwable th) {
                        // Throwables that are not Exceptions still close the stream before they
                        // are rethrown.
                        DownloadListeners.flushAndClose(fileOutputStream);
                        throw th;
                    }
                    DownloadListeners.flushAndClose(fileOutputStream);
                    return uri2;
                }
            };
            return new SingleFromCallable<>(callable);
        }
        // Writes the bitmap into a new temporary file
        Callable<Uri> callable2 = new Callable<Uri>() {
            @Override
            public final Uri call() {
                Context context = UserProfileProvider.this.mContext;
                Bitmap bitmap2 = bitmap;
                FileOutputStream fileOutputStream = null;
                Uri result = null;
                try {
                    File tempDirectory = ImageUtils2.getTempDirectory(context);
                    if (tempDirectory == null) {
                        DownloadListeners.flushAndClose(null);
                        return null;
                    }
                    File file = File.createTempFile("temp_pic", ".png", tempDirectory);
                    fileOutputStream = new FileOutputStream(file);
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    // result is set only after compress returns. An exception while creating or
                    // writing the file therefore gives null, while one from postDelayed still
                    // returns the written file's uri.
                    result = Uri.fromFile(file);
                    new Handler(Looper.getMainLooper()).postDelayed(new TempFileCleaner(context), 3000L);
                } catch (Exception e) {
                    DownloadListeners.flushAndClose(fileOutputStream);
                    return result;
                } catch (Throwable th) {
                    DownloadListeners.flushAndClose(fileOutputStream);
                    throw th;
                }
                DownloadListeners.flushAndClose(fileOutputStream);
                return result;
            }
        };
        return new SingleFromCallable<>(callable2);
    }
}
