/*
 * Collects image URLs into an insertion-ordered map, downloads them through DownloadImageTask
 * either all at once or one after another, stores each result under its URL, and calls finish when
 * the batch ends so the finish and done callbacks fire. The builder-style setters fix the mode,
 * error policy, byte cap and callbacks before loadAll or loadUrls starts work. The results map is
 * shared with the download callbacks and is locked on each write and on the copy made in finish.
 * finish clears each callback before invoking it, so a registered callback runs at most once even
 * when several paths reach finish.
 */
package com.adsdk.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.torvalia.adsdk.lib.utils.img.DownloadImageTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class BatchImageLoader
{
  /**
   * MODE_ABORT_ON_ERROR and MODE_SERIAL share the value 1 but are compared against different
   * fields (errorMode and loadMode), so they do not collide; a loadMode of 0 selects the
   * concurrent path.
   */
  private static final int MODE_ABORT_ON_ERROR = 1;
  private static final int MODE_CONTINUE_ON_ERROR = 2;
  private static final int MODE_SERIAL = 1;
  private static final int MODE_UNSET = 0;
  private DownloadDoneCallback doneCallback;
  public int errorMode = MODE_CONTINUE_ON_ERROR;
  private DownloadFinishCallback finishCallback;
  /**
   * Volatile because download callbacks set it and other callbacks read it; in abort mode, once it
   * is set, a later success no longer calls finish.
   */
  public volatile boolean failed = false;
  private Context mContext;
  private int loadMode = 0;
  private boolean onlyDownload = false;
  /**
   * Each concurrent download adds one before it starts and subtracts one when it completes; finish
   * runs when the count returns to zero.
   */
  public AtomicInteger pendingCount = new AtomicInteger();
  /**
   * Zero or less means no byte cap; only the sequential path checks it.
   */
  public long maxBytes = -1;
  public long loadedBytes = 0;
  /**
   * The LinkedHashMap keeps URLs in insertion order and removes duplicates, and a null value means
   * not yet downloaded; adding "a", "b", "a" gives the keys a, b.
   */
  public final Map<String, DownloadImageTask.DownloadDetail> results = new LinkedHashMap();
  
  private BatchImageLoader(Context paramContext) {
		mContext = ContextUtils.getContext(paramContext);
  }
  
  private void addUrls(String... paramVarArgs) {
	  for (String str : paramVarArgs) {
	      if (str != null) {
	          // A duplicate URL collapses to one key, so it is downloaded once.
	          results.put(str, null);
	      }
	  }
  }
  
  private BatchImageLoader enableOnlyDownload() {
	  onlyDownload = true;
	  return this;
  }
  
  private BatchImageLoader enableSequential() {
	  loadMode = MODE_SERIAL;
	  return this;
  }
  
  private BatchImageLoader setMaxBytes(long arg) {
	  // The byte cap is only checked between serial steps, so setting it also switches to
	  // sequential mode.
	  loadMode = MODE_SERIAL;
	  maxBytes = arg;
	  return this;
  }
  
  private BatchImageLoader setFinishCallback(DownloadFinishCallback c) {
	  finishCallback = c;
	  return this;
  }
  
  private BatchImageLoader setDoneCallback(DownloadDoneCallback c) {
	  doneCallback = c;
	  return this;
  }
  
  private BatchImageLoader abortOnError() {
	  errorMode = MODE_ABORT_ON_ERROR;
      return this;
  }
  
  private AtomicInteger getPendingCount() {
	  return pendingCount;
  }
  
  // Downloads one url at a time; stops early on error in abort mode or once maxBytes is reached
  public final void loadSequentially(final List<String> urls) {
      if (urls != null && !urls.isEmpty()) {
          // Removes the head of the caller's list, so the list is mutated and each recursive call
          // sees one URL fewer.
          final String url = urls.remove(0);
          // Fixed before the download starts, so the callback knows whether any URL is left.
          final boolean last = urls.isEmpty();
          new DownloadImageTask(mContext, new DownloadImageTask.DownloadDetailCallback() {
              @Override
              public void onError(Exception e) {
                  failed = true;
                  if (errorMode == MODE_ABORT_ON_ERROR) {
                      synchronized (results) {
                          // Abort mode discards the partial results, so finish reports nothing.
                          results.clear();
                      }
                      finish();
                  } else if (errorMode == MODE_CONTINUE_ON_ERROR) {
                      if (!last) {
                          // With maxBytes 500 and 600 bytes already loaded the chain stops here;
                          // with maxBytes -1 it always continues.
                          boolean hasNext = (maxBytes <= 0 || loadedBytes < maxBytes);
                          if (hasNext) {
                              loadSequentially(urls);
                              return;
                          }
                      }
                      finish();
                  }
              }
			@Override
			public void onLoad(com.torvalia.adsdk.lib.utils.img.DownloadImageTask.DownloadDetail detail) {
				// The cap is checked after adding, so the download that crosses the limit is still
				// kept.
				loadedBytes += detail.requestSize;
                synchronized (results) {
					results.put(url, detail);
				}
                if (!last) {
                    // In abort mode an earlier failure stops the chain even after this success.
                    boolean hasNext = (errorMode != MODE_ABORT_ON_ERROR || !failed);
                    if (hasNext) {
                        hasNext = (maxBytes <= 0 || loadedBytes < maxBytes);
                    }
                    if (hasNext) {
                        loadSequentially(urls);
                        return;
                    }
                }
			    finish();
			}
          }).setOnlyDownload(onlyDownload).start(new String[]{url});
      } else {
    	  // A null or empty list finishes at once, so the callbacks still fire for an empty batch.
    	  finish();
      }
  } 
  
  private void loadConcurrently(List<String> arg) {
	  for (final String url : arg) {
          pendingCount.incrementAndGet();
          new DownloadImageTask(mContext, new DownloadImageTask.DownloadDetailCallback() {
              @Override
              public void onError(Exception e) {
                  failed = true;
                  if (errorMode == MODE_ABORT_ON_ERROR) {
                      synchronized (results) {
                          results.clear();
                      }
                      finish();
                  } else if (errorMode == MODE_CONTINUE_ON_ERROR && pendingCount.decrementAndGet() == 0) {
                      finish();
                  }
              }
			@Override
			public void onLoad(com.torvalia.adsdk.lib.utils.img.DownloadImageTask.DownloadDetail detail) {
				loadedBytes += detail.requestSize;
                synchronized (results) {
					results.put(url, detail);
				}
			    // Finish only at zero; in abort mode a failure has already called finish, so it is
			    // skipped here.
			    if (pendingCount.decrementAndGet() == 0 && (errorMode == MODE_CONTINUE_ON_ERROR || (errorMode == MODE_ABORT_ON_ERROR && !failed))) {
			    	finish();
			    }
			}
          }).setOnlyDownload(onlyDownload).start(new String[]{url});
	  }
  }
  
  private void loadAll() {
	  Set keyset = results.keySet();
	  List<String> list = new ArrayList();
	  list.addAll(keyset);
	  // loadMode 0 starts every download at once; MODE_SERIAL chains them one after another.
	  if (loadMode == 0) {
		  loadConcurrently(list);
	  } else if (MODE_SERIAL == loadMode) {
		  loadSequentially(list);
	  }
  }
  
  /**
   * Works like addUrls followed by loadAll: keys already in results are loaded again along with
   * the new ones.
   */
  private void loadUrls(String ...urls) {
	  for (String str : urls) {
	      if (str != null) {
	          results.put(str, null);
	      }
	  }
	  Set keyset = results.keySet();
	  List<String> list = new ArrayList();
	  list.addAll(keyset);
	  if (loadMode == 0) {
		  loadConcurrently(list);
	  } else if (MODE_SERIAL == loadMode) {
		  loadSequentially(list);
	  }
  }
  
  /**
   * Synchronized so two completions cannot both take the same callback before it is cleared.
   */
  public final synchronized void finish() {
      Map<String, Object> objects = new HashMap<String, Object>();
	  synchronized (results) {
		  // Copied under the results lock so callbacks still writing cannot disturb the loop
		  // below.
		  objects.putAll(results);
	  }
	  if (finishCallback != null) {
		  Map<String, Bitmap> bmps = new HashMap<String, Bitmap>();
		  for (Map.Entry key : objects.entrySet()) {
	          if (key != null && key.getKey()!= null && key.getValue()!= null) {
	          	bmps.put((String)key.getKey(), ((DownloadImageTask.DownloadDetail)key.getValue()).bitmap);
	          }
		  }
		  DownloadFinishCallback fc = finishCallback;
		  // Cleared before the call so a later or reentrant finish does not invoke it a second
		  // time.
		  finishCallback = null;
		  fc.onFinish();
	  }
	  if (doneCallback != null) {
		  DownloadDoneCallback dc = doneCallback;
		  doneCallback = null;
		  dc.onDone();
	  }
  }
  
  public interface DownloadDoneCallback {
	  public void onDone();
  }
  
  public interface DownloadFinishCallback {
	  public void onFinish();
  }
  
}
