package app.core;

import androidx.annotation.NonNull;

import java.io.File;

public interface FileEncoder<T> {
    boolean encode(@NonNull T data, @NonNull File file, @NonNull EncodeOptions options);
}
