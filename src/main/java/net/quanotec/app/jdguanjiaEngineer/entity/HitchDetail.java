/*
 * Holds one Hitch together with its list of DetailFault entries; each accessor only stores or
 * returns the given reference.
 */
package net.quanotec.app.jdguanjiaEngineer.entity;

import java.util.List;

public class HitchDetail {

	private Hitch hitch;

	private List<DetailFault> hitchDetail;

	public Hitch getHitch() {
		return hitch;
	}

	public void setHitch(Hitch hitch) {
		this.hitch = hitch;
	}

	public List<DetailFault> getHitchDetail() {
		return hitchDetail;
	}

	public void setHitchDetail(List<DetailFault> hitchDetail) {
		this.hitchDetail = hitchDetail;
	}

}
