package com.jalnoren.interfaces;

/**
 * @Description: 后台配置模块接口
 */
public interface IConfigManager {

  /**
   * 获取指定模块字符串类型配置的值
   * @param moduleName 模块名称
   * @param key 键
   * @param defaultValue 默认值
   * @return 对应该模块键的配置值
   */
  String getConfig(String moduleName, String key, String defaultValue);

  /**
   * 获取指定模块int类型配置项的值
   * @param moduleName 模块名称
   * @param key 键
   * @param defaultValue 默认值
   * @return 对应该模块键的配置值
   */
  int getConfig(String moduleName, String key, int defaultValue);

  /**
   * 获取指定模块布尔类型配置项的值
   * @param moduleName 模块名称
   * @param key 键
   * @param defaultValue 默认值
   * @return 对应该模块键的配置值
   */
  boolean getConfig(String moduleName, String key, boolean defaultValue);

  /**
   * 获取指定模块浮点类型配置项的值
   * @param moduleName 模块名称
   * @param key 键
   * @param defaultValue 默认值
   * @return 对应该模块键的配置
   */
  float getConfig(String moduleName, String key, float defaultValue);

  /**
   * 获取指定key的对象配置
   * @param key          键
   * @param defaultValue 不存在配置的默认对象
   * @param clazz        配置对象的类型Class
   * @return 配置对象
   */
  <T> T getConfig(String key, T defaultValue, Class<T> clazz);

  /**
   * 获取指定key的对象配置
   * @param moduleName  模块名
   * @param key          键
   * @param defaultValue 不存在配置的默认对象
   * @param clazz        配置对象的类型Class
   * @return 配置对象
   */
  <T> T getConfig(String moduleName, String key, T defaultValue, Class<T> clazz);

  /**
   * 获取指定模块long类型配置项的值
   * @param moduleName 模块名
   * @param key 键
   * @param defaultValue 默认值
   * @return 对应该模块键的配置
   */
  long getConfig(String moduleName, String key, long defaultValue);

  /**
   * 获取AB值
   */
  String getABValue(String key);

  /**
   * 添加配置请求结果回调
   */
  void addRequestCallback(RequestCallback callback);

  /**
   * 移除配置请求结果回调
   */
  void removeRequestCallback(RequestCallback callback);

  /**
   * @Description: 设置配置请求结果回调
   */
  interface RequestCallback {
    /**
     * @Description: 请求回调
     */
    void onResult(boolean success);
  }
}
