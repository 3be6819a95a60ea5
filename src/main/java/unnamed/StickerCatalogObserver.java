package unnamed;

import okhttp3.ResponseBody;

public class StickerCatalogObserver extends DisposableObserverBase {

    public final StickerCatalogViewModel viewModel;

    public StickerCatalogObserver(StickerCatalogViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Object o) {

        // The catalog is set only if the zip is both written and unzipped under files/stickers. If
        // either step fails, the downloading flag is cleared and announced instead.
        if (FileUtils.writeResponseBody((ResponseBody) o, viewModel.context.getFilesDir() + "/stickers/", "catalog.zip")
                && FileUtils.unzip(viewModel.context.getFilesDir() + "/stickers/", "catalog.zip")) {
            StickerCatalogViewModel.setCatalog(viewModel, viewModel.getCatalog());
        } else {
            viewModel.downloading = false;
            viewModel.notifyPropertyChanged(438);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Clears the downloading flag and announces it, so the view can leave its loading state.
        viewModel.downloading = false;
        viewModel.notifyPropertyChanged(438);
    }
}
