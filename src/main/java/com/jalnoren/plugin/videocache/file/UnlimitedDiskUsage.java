/*
 * Disk usage policy whose markFileUsed callback is empty, so marking a file as used records
 * nothing and enforces no limit.
 */
package com.jalnoren.plugin.videocache.file;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;
import java.io.IOException;

/** {@link DiskUsage} implementation which does nothing. */
public class UnlimitedDiskUsage implements DiskUsage {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void markFileUsed(File file) throws IOException {
  }
}
