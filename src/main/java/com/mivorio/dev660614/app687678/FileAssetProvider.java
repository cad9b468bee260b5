/*
 * Exposes the app's bundled assets through content URIs, treating the URI path minus its leading
 * slash as the asset name. Both open methods return the asset's descriptor, or throw
 * FileNotFoundException with a localized message built from the URI. The query method returns a
 * single-row cursor describing the asset, with its size when it can be read. Every asset is typed
 * image/jpeg, and insert, update and delete change nothing.
 */
package com.mivorio.dev660614.app687678;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
  private AssetManager assetManager;

  /**
   * Drops the leading slash, so a URI path of "/img/a.jpg" opens asset "img/a.jpg". A URI with no
   * path has none.
   */
  private static String assetPath(Uri uri) {
    String path = uri.getPath();
    return TextUtils.isEmpty(path) ? null : path.substring(1);
  }

  private static String fileNotFoundMessage(Uri uri) {
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    // The type does not depend on the URI; every asset is reported as a JPEG.
    return "image/jpeg";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public boolean onCreate() {
    // The open and query methods use this manager, so they need onCreate to have run.
    this.assetManager = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    String path = assetPath(uri);
    // A URI with an empty path is rejected here before any asset lookup.
    if (path == null)
      throw new FileNotFoundException(fileNotFoundMessage(uri));
    try {
            // An asset that openFd cannot open, such as a missing one, surfaces to callers as
            // FileNotFoundException rather than IOException.
            return assetManager.openFd(path);
    } catch (IOException e) {
      throw new FileNotFoundException(fileNotFoundMessage(uri));
    }
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    return null;
  }

  /**
   * The MIME filter and options are ignored; this behaves exactly like openAssetFile.
   */
  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
    String path = assetPath(uri);
    if (path == null)
      throw new FileNotFoundException(fileNotFoundMessage(uri));
    try {
             return assetManager.openFd(path);
    } catch (IOException e) {
      throw new FileNotFoundException(fileNotFoundMessage(uri));
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      // Zero stands for an unknown size, both when the asset can't be opened and when its length
      // is 0.
      long file_size = 0L;
      String path = assetPath(uri);
      if (path != null)
      {
          AssetFileDescriptor descr = null;
          try {
              descr = assetManager.openFd(path);
              if (descr != null) {
                  file_size = descr.getLength();
              }
          } catch (IOException e) {
              // size stays unknown
          }finally {

              // The descriptor is closed in finally so it is released whether or not reading the
              // length succeeded.
              try {
                  if (descr!=null)
                  descr.close();
              } catch (IOException e) {
                  // nothing to do if closing fails
              }
          }

      }
      // The _size column appears only for a known size. For example, "/img/a.jpg" with length 2048
      // gives the row {"a.jpg", 2048, "image/jpeg", "a.jpg"}. A size of 0 leaves the column out.
      String[] columns = file_size == 0L ? new String[] { "_display_name", "mime_type", "_data" } : new String[] { "_display_name", "_size", "mime_type", "_data" };
      MatrixCursor cursor = new MatrixCursor(columns);
      if (file_size == 0L) {
          // Both the display name and _data hold only the last path segment, not the full asset
          // path.
          cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
      }else {
          cursor.addRow(new Object[]{uri.getLastPathSegment(), file_size, "image/jpeg", uri.getLastPathSegment()});
      }
      return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
