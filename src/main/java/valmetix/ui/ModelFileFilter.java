package valmetix.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets the model file chooser show folders and circuit model files (*.ipes).
 */
class ModelFileFilter extends FileFilter {

    final ModelFileDialog dialog;

    ModelFileFilter(ModelFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".ipes");
    }

    @Override
    public String getDescription() {
        return "Filter circuit models (*.ipes)";
    }
}
