/*
 * Plain holder for one media reference, packed to bytes by MediaIdPacker and rebuilt by
 * MediaIdUnpacker. The type is fixed at construction, and every other field is settable.
 */
package com.selrovel.protocol.media;

public class MediaId {

	private MediaType type;
	private boolean burn = false;
	private int height;	//图片高度
	private int width; //图片宽度
	private long sequence;
	/**
	 * Packed only when above 0. When no angle follows, the unpacker leaves it at 0.
	 */
	private int angle;

    public MediaId(MediaType type) {
        this.type = type;
    }

    public MediaType getType() {
        return type;
    }

    public boolean isBurn() {
        return burn;
    }

    public void setBurn(boolean burn) {
        this.burn = burn;
    }

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public long getSequence() {
		return sequence;
	}

	public void setSequence(long sequence) {
		this.sequence = sequence;
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}
}
