/*
 * Callback through which an object is asked to release resources, given an int level.
 */
package app.core;

/**
 * 当内存较少时请求对象释放资源的接口
 */
public interface MemoryTrimListener {
    void onTrimMemory(int level);
}
