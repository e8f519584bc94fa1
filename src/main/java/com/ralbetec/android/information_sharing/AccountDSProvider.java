/*
 * Content provider that shares a DS text file, kept under the app's private files directory, with
 * other processes through file descriptors rather than cursors. attachInfo runs when the provider
 * is attached: it builds the authority from the package name, registers READ and WRITE paths,
 * loads the asset through DSUtil and makes sure the internal file exists. openFile dispatches on
 * those paths. A read first refreshes the internal copy from DSUtil's external file when that copy
 * is empty or older, then opens it read-only. A write opens the same file truncated and
 * write-only. Both methods begin with a PatchProxy check whose result can replace the whole body.
 */
package com.ralbetec.android.information_sharing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.android.information_sharing.util.FileIOUtils;
import com.ralbetec.android.information_sharing.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 提供给客户端读取DS信息的 {@link ContentProvider}
 * <p>
 * {@link ContentProvider#openFile(Uri, String)}会对ds.txt进行检查,
 * 优先采用外部文件中的记录
 * <p>
 *
 * @see DSUtil
 */
public class AccountDSProvider extends ContentProvider {

  public static final String DS_APP_PACKAGE_NAME = "ds_app";
  public static final String PROVIDER_SUFFIX = ".provider.DSProvider";
  public static final String ACTION_READ = "READ";
  public static final String ACTION_WRITE = "WRITE";
  public static final String FILE_PATH = "ds/ds.txt";
  private static final int READ_INFO = 1;
  private static final int WRITE_INFO = 2;
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set in attachInfo to the package name plus PROVIDER_SUFFIX, e.g. "com.example" gives
   * "com.example.provider.DSProvider", and null before that.
   */
  private String AUTHORITY;

  private UriMatcher uriMatcher;

  /**
   * 构建 {@link #AUTHORITY},初始化 {@link #uriMatcher}，从 asset 中提取 DS 文件
   */
  @Override
  public void attachInfo(Context context, ProviderInfo info) {
    // When the proxy reports the call as supported, the default setup is skipped, including the
    // authority and matcher.
    if (PatchProxy.proxy(new Object[]{context, info}, this, changeQuickRedirect, false,
            "attachInfo(Context,ProviderInfo)", new Class[]{Context.class, ProviderInfo.class}, void.class).isSupported) {
      return;
    }
    // Must run before the lines that call getContext(), because the superclass stores the context
    // here.
    super.attachInfo(context, info);
    AUTHORITY = context.getPackageName() + PROVIDER_SUFFIX;
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    uriMatcher.addURI(AUTHORITY, ACTION_READ, READ_INFO);
    uriMatcher.addURI(AUTHORITY, ACTION_WRITE, WRITE_INFO);

    DSUtil.getDefault().loadAssert(context);
    // Creating the file up front matters for WRITE: without MODE_CREATE, opening a missing file
    // throws FileNotFoundException.
    File file = new File(getContext().getFilesDir(), FILE_PATH);
    if (!FileUtils.isFileExists(file)) {
      FileUtils.createOrExistsFile(file);
    }
  }

  /**
   * 向其他进程提供 DS 信息
   *
   * @param uri  查询路径
   * @param mode 读写模式
   * @return ParcelFileDescriptor 可读写的 DS 文件描述
   */
  @Override
  public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, mode}, this, changeQuickRedirect, false,
            "openFile(Uri,String)", new Class[]{Uri.class, String.class}, ParcelFileDescriptor.class);
    if (result.isSupported) {
      return (ParcelFileDescriptor) result.result;
    }
    // Stays null for unmatched URIs and for reads that find no content.
    ParcelFileDescriptor parcelFileDescriptor = null;
    int match = uriMatcher.match(uri);
    switch (match) {
      case READ_INFO:
        File file = new File(getContext().getFilesDir(), FILE_PATH);
        // An empty or missing internal copy is filled from the external file, but only if that
        // file exists and has content.
        if (FileUtils.getFileLength(file) <= 0) {
          File externalFile = DSUtil.getDefault().generateExternalFile(getContext());
          if (FileUtils.isFileExists(externalFile) && FileUtils.getFileLength(externalFile) > 0) {
            FileIOUtils.writeFileFromIS(
                    file, new FileInputStream(externalFile));
          }
        } else {
          File externalFile = DSUtil.getDefault().generateExternalFile(getContext());
          if (FileUtils.isFileExists(externalFile) && FileUtils.getFileLength(externalFile) > 0) {
            // A non-empty internal copy is replaced only by a newer external file, e.g. internal
            // modified at 1000 ms and external at 2000 ms means the external file is copied in.
            if (file.lastModified() < externalFile.lastModified()) {
              FileIOUtils.writeFileFromIS(
                      file, new FileInputStream(externalFile));
            }
          }
        }
        // The length is checked again after any copy. If both files are empty, no descriptor is
        // opened and null is returned.
        if (FileUtils.getFileLength(file)>0){
          parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        break;
      case WRITE_INFO:
        // MODE_TRUNCATE empties the file on open, so shorter new content leaves no tail of the old
        // data.
        parcelFileDescriptor =
                ParcelFileDescriptor.open(
                        new File(getContext().getFilesDir(), FILE_PATH),
                        ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_TRUNCATE);
        break;
      default:
    }

    return parcelFileDescriptor;
  }

  @Override
  public boolean onCreate() {
    // Setup is done in attachInfo rather than here.
    return false;
  }

  /**
   * Rows are not served; data is shared only through openFile, so this and the other provider
   * operations return null or zero.
   */
  @Override
  public Cursor query(
          Uri uri,
          String[] projection,
          String selection,
          String[] selectionArgs,
          String sortOrder) {
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public int update(
          Uri uri,
          ContentValues values,
          String selection,
          String[] selectionArgs) {
    return 0;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }
}
