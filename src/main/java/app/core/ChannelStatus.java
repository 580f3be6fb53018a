/*
 * Holds a primary and a secondary JSON configuration, each beside its own boolean flag, and
 * reports whether a configuration's "status" entry equals "open". Both configurations start as
 * empty JSONObjects, so the open checks return false until a setter replaces them.
 */
package app.core;

import org.json.JSONObject;

public class ChannelStatus {

  public JSONObject primaryConfig = new JSONObject();
  public JSONObject secondaryConfig = new JSONObject();

  public  boolean primaryFlag ;
  public  boolean secondaryFlag ;
  public JSONObject getPrimaryConfig() {
    return primaryConfig;
  }

  public JSONObject getSecondaryConfig() {
    return secondaryConfig;
  }

  public boolean isPrimaryFlag() {
    return primaryFlag;
  }
  public boolean isPrimaryConfigOpen(){
    // optString returns an empty string for a missing key, so an absent status counts as not open.
    return "open".equals(primaryConfig.optString("status"));
  }
  public boolean isSecondaryConfigOpen(){
    return "open".equals(secondaryConfig.optString("status"));
  }
  public boolean isSecondaryFlag() {
    return secondaryFlag;
  }
  public void setPrimaryFlag(boolean primaryFlag) {
   this.primaryFlag=primaryFlag;
  }
  public void setPrimaryConfig(JSONObject primaryConfig) {
    this.primaryConfig = primaryConfig;
  }

  public void setSecondaryConfig(JSONObject secondaryConfig) {
    this.secondaryConfig = secondaryConfig;
  }

  public void setSecondaryFlag(boolean secondaryFlag) {
    this.secondaryFlag = secondaryFlag;
  }

  public void setTimeout(long timeout) {

  }
}
