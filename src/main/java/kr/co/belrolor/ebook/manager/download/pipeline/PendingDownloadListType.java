package kr.co.belrolor.ebook.manager.download.pipeline;

import java.util.List;

public final class PendingDownloadListType extends json.GsonTypeToken<List<PendingDownloadStore$Entry>> {
}
