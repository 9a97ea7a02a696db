package app.reader.core.service.shelf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evveza.adreader.service.download.book.DLBookService;

/**
 * The app's connection to the book download service: bound once (by the shelf or the download
 * manager), it hands out the service's downloader and registers download listeners with it.
 */
public final class ReaderSession {
    private static final ReaderSession INSTANCE = new ReaderSession();

    private volatile DLBookService.DownloadBinder downloader;
    private boolean binding;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (ReaderSession.this) {
                binding = false;
                if (service instanceof DLBookService.DownloadBinder) {
                    downloader = (DLBookService.DownloadBinder) service;
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (ReaderSession.this) {
                downloader = null;
                binding = false;
            }
        }
    };

    private ReaderSession() {
    }

    public static ReaderSession getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        bind(context);
    }

    public void start(Context context) {
        bind(context);
    }

    private synchronized void bind(Context context) {
        if (context == null || downloader != null || binding) {
            return;
        }
        Context app = context.getApplicationContext();
        binding = app.bindService(new Intent(app, DLBookService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /** The service's downloader; null until the service is bound. */
    public DLBookService.Downloader getDownloader() {
        return downloader;
    }

    /** The session's book reader into the cache (the bound downloader); null until bound. */
    public DLBookService.DownloadBinder getReader() {
        return downloader;
    }

    /** Registers the listener for the book's download (owner: the context that asks). */
    public void startDownload(Context context, int bookId, DLBookService.DownloadListener listener) {
        DLBookService.DownloadBinder binder = downloader;
        if (binder != null) {
            binder.addDownloadListener(context, bookId, listener);
        }
    }
}
