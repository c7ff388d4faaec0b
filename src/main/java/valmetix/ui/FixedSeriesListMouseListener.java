/*
 * Extends MouseAdapter, overriding just mouseClicked, and sends each click event unchanged to the
 * owning dialog's mouseFixedSeriesListClicked method.
 */
package valmetix.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//Mouse click relay for mouseFixedSeriesListClicked()
class FixedSeriesListMouseListener extends MouseAdapter {

    final CapacitorDesignDialog owner;

    FixedSeriesListMouseListener(CapacitorDesignDialog owner) {
        this.owner = owner;
    }
    @Override
    public void mouseClicked(MouseEvent event){
        owner.mouseFixedSeriesListClicked(event);
    }
}
