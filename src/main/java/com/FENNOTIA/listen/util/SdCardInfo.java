/*
 * Mutable holder for one storage volume's label, mount point and mounted flag, filled through
 * setters; label has no getter and appears only in toString.
 */
package com.FENNOTIA.listen.util;

public class SdCardInfo {

    private String label;
    private String mountPoint;
    private boolean mounted;

    public String getMountPoint() {
        return mountPoint;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMounted(boolean m) {
        mounted = m;
    }

    public void setMountPoint(String mountPoint) {
        this.mountPoint = mountPoint;
    }

    public boolean isMounted() {
        return mounted;
    }

    @Override
    public String toString() {
        return "SDCardInfo [label=" + label + ", mountPoint=" + mountPoint + ", mounted="
                + mounted + "]";
    }
}
