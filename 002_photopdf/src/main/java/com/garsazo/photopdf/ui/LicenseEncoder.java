package com.garsazo.photopdf.ui;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes a licence id into a URL-safe token for the vendor's web pages.
 */
public class LicenseEncoder
{
  public LicenseEncoder()
  {
  }

  /**
   * Returns the licence id as URL-safe Base64 without padding.
   */
  public String encode(String licenseId)
  {
    // UTF-8 bytes without '=' padding; for example, "ab" gives "YWI". A null id throws
    // NullPointerException.
    return Base64.getUrlEncoder().withoutPadding().encodeToString(licenseId.getBytes(StandardCharsets.UTF_8));
  }
}
