package app.core;

/**
 * The page host that WebJsBridge calls for the web page's title-bar and user-info listening requests.
 */
public interface ParamsProvider {
    void setTitleImageVisible(boolean visible);

    void registerUserInfoListener();

    void unRegisterUserInfoListener();
}
