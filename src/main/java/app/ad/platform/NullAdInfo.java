/*
 * Provides a BaseItemInfo whose nine getters all return null. AdPlatformAdapter.initSdk passes it
 * to AdConfig as the custom controller, so whatever reads it there must cope with null for every
 * field.
 */
package app.ad.platform;

import app.model.BaseItemInfo;

public class NullAdInfo extends BaseItemInfo {

  @Override
  public String getIndex() {
    return null;
  }

  @Override
  public String getDescription() {
    return null;
  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  public String getCategory() {
    return null;
  }

  @Override
  public String getSubtitle() {
    return null;
  }

  @Override
  public String getTag() {
    return null;
  }

  @Override
  public String getCover() {
    return null;
  }

  @Override
  public String getUrl() {
    return null;
  }

  @Override
  public String getSource() {
    return null;
  }

}
