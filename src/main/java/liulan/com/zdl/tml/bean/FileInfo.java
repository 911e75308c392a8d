/*
 * Pairs a display name with a File for upload; both are set only by the constructor, and nothing
 * rejects a null name or file.
 */
package liulan.com.zdl.tml.bean;

import java.io.File;

/**
 * 一个要上传的文件和它的名称（如 封面图片1、试看视频）
 */
public class FileInfo {
    private String name;
    private File file;

    public FileInfo(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }
}
