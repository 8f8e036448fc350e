/*
 * Walks a directory tree below a root and passes every file and folder it reaches, with its depth,
 * to a FileCallback. scan works on the caller's thread, while scanAsync hands each top-level
 * folder to TaskPool. Both entry points visit loose files at the root at depth 1, skip folders
 * listed in StoragePaths.storagePathSet, and descend through walkDirectory. Cancellation is
 * checked before each root entry and at the start of each walkDirectory call.
 */
package app.cleaner.scan;

import java.io.File;

import app.system.StoragePaths;
import app.cleaner.TaskPool;
import app.task.CancellableTask;

public class FileTreeWalker {
	public interface FileCallback {
		void visit(File node, int depth);
	}
	 public int maxDepth = 4;
	 public CancellableTask task;
	public FileCallback callback;
	public FileTreeWalker(CancellableTask task, int maxDepth) {
		this.task = task;
		this.maxDepth = maxDepth;
	}
	public void scanAsync(String root, FileCallback callback) {
        // Worker runnables read this field only when they reach walkDirectory, so a later call
        // that replaces it changes the callback for walks still running.
        this.callback = callback;
        File rootDir = new File(root);
        if (!rootDir.exists()) {
            return;
        }
        if (!rootDir.isDirectory()) {
            return;
        }
        File[] roots = rootDir.listFiles();
        if (roots == null) {
            return;
        }
        for (final File f : roots) {
            if (task.isCancelled()) {
                return;
            }
            if (f.isDirectory()) {
                if (!StoragePaths.storagePathSet.contains(f.getAbsolutePath())) {
                    TaskPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            walkDirectory(f, 1);
                        }
                    });
                }

            } else {
                try {
                    callback.visit(f, 1);
                } catch (Exception e) {
                }
            }
        }
    }

    public void scan(String root, FileCallback callback) {
        this.callback = callback;
        File rootDir = new File(root);
        if (!rootDir.exists()) {
            return;
        }
        if (!rootDir.isDirectory()) {
            return;
        }
        File[] roots = rootDir.listFiles();
        if (roots == null) {
            return;
        }
        for (File f : roots) {
            if (task.isCancelled()) {
                return;
            }
            if (f.isDirectory()) {
                if (!StoragePaths.storagePathSet.contains(f.getAbsolutePath())) {
                    walkDirectory(f, 1);
                }

            } else {
                try {
                    callback.visit(f, 1);
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Children of a top-level folder are visited at depth 1. Folders found at depth 1 are always
     * entered, except data under a top-level Android folder; deeper folders are entered only while
     * maxDepth > depth. With maxDepth 4, items at depth 4 are visited but folders among them are
     * not entered.
     */
    public final void walkDirectory(File parent, int depth) {
        if (parent == null || task.isCancelled()) {
            return;
        }

        File[] files = parent.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            callback.visit(f, depth);
            // 遍历子文件夹
            if (f.isDirectory()) {
                if (depth == 1) {
                    if ("Android".equals(parent.getName()) && "data".equals(f.getName())) {
                        // Skip /../Android/data
                        continue;
                    }
                    walkDirectory(f, depth + 1);// 递归调用
                } else {
                    if (maxDepth > depth) {
                        walkDirectory(f, depth + 1);// 递归调用
                    }
                }
            }
        }

    }
}
