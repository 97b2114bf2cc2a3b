/*
 * Estimates a 2-D position from a list of scanned beacon records. The calculation method code
 * carried by the first record picks the approach: that record's own coordinates, three-circle
 * trilateration, circle-pair intersection, or an RSSI-weighted centroid. There are two locate
 * entry points. One works on the records' primary X/Y with RangedAnchor objects; the other works
 * on their alt X/Y with RangedAnchorAlt objects and adds a logged centroid variant. Anchors,
 * intersection pairs, the zone provider and the last ranges are held in fields, so each call
 * overwrites what the previous call left there. The circle methods must run in order:
 * buildCirclesA or buildCirclesB fills the pair fields that estimate or estimateAlt then reads.
 */
package unnamed;

import com.renvotia.CoreEngine.DataManager.bo.PISAppScanIBeaconSettings;
import com.renvotia.CoreEngine.DataManager.bo.PISPosition;
import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;
import com.renvotia.CoreEngine.Utils.PISLogs;

import java.util.ArrayList;

public class PositionEstimator {
	private static final String TAG = PositionEstimator.class.getSimpleName();
	
	/**
	 * Built from the first three records only when the three-argument locate takes method 2 or 3.
	 * buildCirclesA may rewrite anchorB's radius, so anchorB no longer holds the measured value
	 * afterwards.
	 */
	protected RangedAnchor anchorA;
	protected RangedAnchor anchorB;
	protected RangedAnchor anchorC;
	
	/**
	 * Alt-coordinate counterparts of anchorA..C, built only by the two-argument locate for methods
	 * 2 and 3. buildCirclesB may rewrite altAnchorB's radius.
	 */
	protected RangedAnchorAlt altAnchorA;
	protected RangedAnchorAlt altAnchorB;
	protected RangedAnchorAlt altAnchorC;
	
	/**
	 * Filled by buildCirclesA and read by estimate. Both are reset to null at the start of each
	 * buildCirclesA call, so a stale pair never survives into a new estimate.
	 */
	protected AnchorPairIntersection pairAB;
	protected AnchorPairIntersection pairAC;
	
	/**
	 * Alt-coordinate pairs: pairDE pairs altAnchorA with altAnchorB, and pairDF pairs altAnchorA
	 * with altAnchorC. They are filled by buildCirclesB and read by estimateAlt.
	 */
	protected AnchorPairIntersection pairDE;
	protected AnchorPairIntersection pairDF;
	
	/**
	 * Set to -10000 by the buildCircles methods; estimate and estimateAlt then set it to the
	 * radius of the first anchor before returning.
	 */
	protected double residual;
	
	/**
	 * Ranges copied from the first record after each locate call whose first record is valid. They
	 * become NaN when the record's matching range state is not 1. An empty, null or invalid input
	 * leaves the previous values in place.
	 */
	private double rangeA;
	private double rangeB;
	private double rangeC;
	
	/**
	 * Zone provider passed to the latest locate call. The centroid routines read their maximum
	 * beacon count from it, and the logged variant reads its logging switch. When it is null, they
	 * use a limit of 4 with logging off.
	 */
	private ZoneProvider settings;
	private PISAppScanIBeaconSettings appSettings;
	
	/**
	 * Supplies the distance, circle-intersection and line-intersection helpers used by the
	 * estimate methods.
	 */
	private GeometryUtils geometry = new GeometryUtils();

	
	/**
	 * Returns a position in primary X/Y coordinates, with accuracy, floor and alias floor taken
	 * from the first record or its anchor. On null or empty input, or an invalid first record, it
	 * returns a default-constructed PISPosition and leaves the range fields unchanged. In every
	 * other case, including when an algorithm cannot run, it returns something: it falls back to
	 * the first record's own coordinates and accuracy.
	 */
	public PISPosition locate(ArrayList<PISScanIBeaconScanRecord> beacons, ZoneProvider zone, PISAppScanIBeaconSettings appSettings) {
		PISPosition pos = new PISPosition();
		
		this.settings 		= zone;
		this.appSettings 	= appSettings;
		
		// Only the first record decides validity and method; later records are read as given,
		// without their own validity check here.
		if (beacons != null && beacons.size() > 0) {
			// Works on a copy of the first record, so the caller's list entry is not touched by
			// anything done through s0.
			PISScanIBeaconScanRecord s0 = new PISScanIBeaconScanRecord(beacons.get(0));
			
			if (s0.isValid() == true) {
				
				// A single record skips the method switch and takes the fallback below, whatever
				// method code it carries.
				if (beacons.size() > 1) {
					// The method codes are 1, zone only; 2, trilateration; 3, circle
					// intersections; 4, weighted centroid. Any other code uses the first record's
					// own coordinates.
					switch (s0.getCalculationMethod()) {
						//zone only
						case 1:
							pos = new PISPosition(s0.getX(), s0.getY(), s0.getZ());
							if (s0.isValid() == true) {
								pos.set_accuracy(s0.getAccuracy());
								pos.set_floor(s0.getFloor());
								pos.set_aliasfloor(s0.getAliasFloor());
							}
							break;
							
						// zone or trilateration
						case 2:
							// Both methods 2 and 3 need at least three records, because the
							// anchors are the first three list entries in list order.
							if (beacons.size() > 2) {
								// anchorA comes from the copy s0, while anchorB and anchorC wrap
								// the list entries directly.
								anchorA = new RangedAnchor(s0);
								anchorB = new RangedAnchor(beacons.get(1));
								anchorC = new RangedAnchor(beacons.get(2));
								
								if (anchorA != null && anchorB != null && anchorC != null) {
									// If any of the three anchors reports itself invalid, the
									// first record's position is used instead of trilateration.
									if (!anchorA.isInvalid() && !anchorB.isInvalid() && !anchorC.isInvalid()) {
										pos = new PISPosition(trilaterateA());
										// Accuracy here is anchorA's radius, not the record's own
										// accuracy value as in the fallback paths.
										pos.set_accuracy(anchorA.getRadius());
										pos.set_floor(s0.getFloor());
										pos.set_aliasfloor(s0.getAliasFloor());
									}
									else {
										pos = new PISPosition(s0.getX(), s0.getY(), s0.getZ());
										if (s0.isValid() == true) {
											pos.set_accuracy(s0.getAccuracy());
											pos.set_floor(s0.getFloor());
											pos.set_aliasfloor(s0.getAliasFloor());
										}
									}
								}
								else {
									pos = new PISPosition(s0.getX(), s0.getY(), s0.getZ());
									if (s0.isValid() == true) {
										pos.set_accuracy(s0.getAccuracy());
										pos.set_floor(s0.getFloor());
										pos.set_aliasfloor(s0.getAliasFloor());
									}
								}
							}
							else {
								pos = new PISPosition(s0.getX(), s0.getY(), s0.getZ());
								if (s0.isValid() == true) {
									pos.set_accuracy(s0.getAccuracy());
									pos.set_floor(s0.getFloor());
									pos.set_aliasfloor(s0.getAliasFloor());
								}
							}
							break;
							
						//zone or circle intersections
						case 3:
							if (beacons.size() > 2) {
								anchorA = new RangedAnchor(s0);
								anchorB = new RangedAnchor(beacons.get(1));
								anchorC = new RangedAnchor(beacons.get(2));
								
								if (anchorA != null && anchorB != null && anchorC != null) {
									if (!anchorA.isInvalid() && !anchorB.isInvalid() && !anchorC.isInvalid()) {
										// buildCirclesA must run first, because estimate reads
										// pairAB and pairAC. It may also enlarge or shrink
										// anchorB's radius before estimate uses it.
										buildCirclesA();
										pos = new PISPosition(estimate());
										// Accuracy is read after buildCirclesA; that method only
										// changes anchorB, so anchorA's radius is still its
										// original value.
										pos.set_accuracy(anchorA.getRadius());
										pos.set_floor(s0.getFloor());
										pos.set_aliasfloor(s0.getAliasFloor());
									}
									else {
										pos = new PISPosition(s0.getX(), s0.getY(), s0.getZ());
										if (s0.isValid() == true) {
											pos.set_accuracy(s0.getAccuracy());
											pos.set_floor(s0.getFloor());
											pos.set_aliasfloor(s0.getAliasFloor());
										}
									}
								}
								else {
									pos = new PISPosition(s0.getX(), s0.getY(), s0.getZ());
									if (s0.isValid() == true) {
										pos.set_accuracy(s0.getAccuracy());
										pos.set_floor(s0.getFloor());
										pos.set_aliasfloor(s0.getAliasFloor());
									}
								}
							}
							else {
								pos = new PISPosition(s0.getX(), s0.getY(), s0.getZ());
								if (s0.isValid() == true) {
									pos.set_accuracy(s0.getAccuracy());
									pos.set_floor(s0.getFloor());
									pos.set_aliasfloor(s0.getAliasFloor());
								}
								
							}
							break;

						//weighted centroids algorithm
						case 4:
							if (beacons.size() > 1) {
								// weightedCentroid reads the settings field assigned at the top of
								// this call, so the zone passed in governs how many records it
								// weighs.
								pos = new PISPosition(weightedCentroid(beacons));
								pos.set_accuracy(s0.getAccuracy());
								pos.set_floor(s0.getFloor());
								pos.set_aliasfloor(s0.getAliasFloor());
							}
							else {
								pos = new PISPosition(s0.getX(), s0.getY(), s0.getZ());
								if (s0.isValid() == true) {
									pos.set_accuracy(s0.getAccuracy());
									pos.set_floor(s0.getFloor());
									pos.set_aliasfloor(s0.getAliasFloor());
								}
							}
							break;
						
						default:
							// Unknown method codes end here and use the first record's own
							// coordinates.
							pos = new PISPosition(s0.getX(), s0.getY(), s0.getZ());
							if (s0.isValid() == true) {
								pos.set_accuracy(s0.getAccuracy());
								pos.set_floor(s0.getFloor());
								pos.set_aliasfloor(s0.getAliasFloor());
							}
					}
				}
				else {
					pos = new PISPosition(s0.getX(), s0.getY(), s0.getZ());
					if (s0.isValid() == true) {
						pos.set_accuracy(s0.getAccuracy());
						pos.set_floor(s0.getFloor());
						pos.set_aliasfloor(s0.getAliasFloor());
					}
				}
				
				// A range state of 1 marks the stored range as usable; any other state publishes
				// NaN so callers can test with Double.isNaN.
				if (s0.getRangeAState() == 1)
					setRangeA(s0.getRangeA());
				else
					setRangeA(Double.NaN);
				
				if (s0.getRangeBState() == 1)
					setRangeB(s0.getRangeB());
				else
					setRangeB(Double.NaN);
				
				if (s0.getRangeCState() == 1)
					setRangeC(s0.getRangeC());
				else
					setRangeC(Double.NaN);
			}
		}
		
		return pos;
	}
	
	/**
	 * Same flow as the three-argument locate but in alt X/Y coordinates, with Z still from getZ.
	 * It adds method 5, and its method 4 uses the logged centroid. It does not change the stored
	 * appSettings field.
	 */
	public PISPosition locate(ArrayList<PISScanIBeaconScanRecord> beacons, ZoneProvider zone) {
		PISPosition pos = new PISPosition();
		
		this.settings = zone;
		
		if (beacons != null && beacons.size() > 0) {
			PISScanIBeaconScanRecord s0 = new PISScanIBeaconScanRecord(beacons.get(0));
			
			if (s0.isValid() == true) {
				
				if (beacons.size() > 1) {
					switch (s0.getCalculationMethod()) {
						//zone only
						case 1:
							// Alt X/Y are combined with the primary Z; every fallback in this
							// method builds the position the same way.
							pos = new PISPosition(s0.getAltX(), s0.getAltY(), s0.getZ());
							if (s0.isValid() == true) {
								pos.set_accuracy(s0.getAccuracy());
								pos.set_floor(s0.getFloor());
								pos.set_aliasfloor(s0.getAliasFloor());
							}
							break;
							
						// zone or trilateration
						case 2:
							if (beacons.size() > 2) {
								// Alt anchors mirror the primary anchors: altAnchorA wraps the
								// copy s0, and the other two wrap list entries 1 and 2.
								altAnchorA = new RangedAnchorAlt(s0);
								altAnchorB = new RangedAnchorAlt(beacons.get(1));
								altAnchorC = new RangedAnchorAlt(beacons.get(2));
								
								if (altAnchorA != null && altAnchorB != null && altAnchorC != null) {
									if (!altAnchorA.isInvalid() && !altAnchorB.isInvalid() && !altAnchorC.isInvalid()) {
										// trilaterateB works only on the alt anchors set just
										// above, so these three assignments must precede the call.
										pos = new PISPosition(trilaterateB());
										pos.set_accuracy(altAnchorA.getRadius());
										pos.set_floor(s0.getFloor());
										pos.set_aliasfloor(s0.getAliasFloor());
									}
									else {
										pos = new PISPosition(s0.getAltX(), s0.getAltY(), s0.getZ());
										if (s0.isValid() == true) {
											pos.set_accuracy(s0.getAccuracy());
											pos.set_floor(s0.getFloor());
											pos.set_aliasfloor(s0.getAliasFloor());
										}
									}
								}
								else {
									pos = new PISPosition(s0.getAltX(), s0.getAltY(), s0.getZ());
									if (s0.isValid() == true) {
										pos.set_accuracy(s0.getAccuracy());
										pos.set_floor(s0.getFloor());
										pos.set_aliasfloor(s0.getAliasFloor());
									}
								}
							}
							else {
								pos = new PISPosition(s0.getAltX(), s0.getAltY(), s0.getZ());
								if (s0.isValid() == true) {
									pos.set_accuracy(s0.getAccuracy());
									pos.set_floor(s0.getFloor());
									pos.set_aliasfloor(s0.getAliasFloor());
								}
							}
						break;
							
						//zone or circle intersections
						case 3:
							if (beacons.size() > 2) {
								altAnchorA = new RangedAnchorAlt(s0);
								altAnchorB = new RangedAnchorAlt(beacons.get(1));
								altAnchorC = new RangedAnchorAlt(beacons.get(2));
								
								if (altAnchorA != null && altAnchorB != null && altAnchorC != null) {
									if (!altAnchorA.isInvalid() && !altAnchorB.isInvalid() && !altAnchorC.isInvalid()) {
										// buildCirclesB fills pairDE and pairDF, which estimateAlt
										// reads, so the order of these two calls matters.
										buildCirclesB();
										pos = new PISPosition(estimateAlt());
										pos.set_accuracy(altAnchorA.getRadius());
										pos.set_floor(s0.getFloor());
										pos.set_aliasfloor(s0.getAliasFloor());
									}
									else {
										pos = new PISPosition(s0.getAltX(), s0.getAltY(), s0.getZ());
										if (s0.isValid() == true) {
											pos.set_accuracy(s0.getAccuracy());
											pos.set_floor(s0.getFloor());
											pos.set_aliasfloor(s0.getAliasFloor());
										}
									}
								}
								else {
									pos = new PISPosition(s0.getAltX(), s0.getAltY(), s0.getZ());
									if (s0.isValid() == true) {
										pos.set_accuracy(s0.getAccuracy());
										pos.set_floor(s0.getFloor());
										pos.set_aliasfloor(s0.getAliasFloor());
									}
								}
							}
							else {
								pos = new PISPosition(s0.getAltX(), s0.getAltY(), s0.getZ());
								if (s0.isValid() == true) {
									pos.set_accuracy(s0.getAccuracy());
									pos.set_floor(s0.getFloor());
									pos.set_aliasfloor(s0.getAliasFloor());
								}
								
							}
						break;
						
						//weighted centroids algorithm with optional weight logging
						case 4:
							if (beacons.size() > 1) {
								// Same weighting as method 5. When the zone provider enables it
								// and the record count does not exceed the limit, it also appends
								// one semicolon-separated row per call to logWeights.csv.
								pos = new PISPosition(weightedCentroidLogged(beacons));
								pos.set_accuracy(s0.getAccuracy());
								pos.set_floor(s0.getFloor());
								pos.set_aliasfloor(s0.getAliasFloor());
							}
							else {
								pos = new PISPosition(s0.getAltX(), s0.getAltY(), s0.getZ());
								if (s0.isValid() == true) {
									pos.set_accuracy(s0.getAccuracy());
									pos.set_floor(s0.getFloor());
									pos.set_aliasfloor(s0.getAliasFloor());
								}
							}
						break;
							
						//weighted centroids algorithm
						case 5:
							if (beacons.size() > 1) {
								// Alt-coordinate weighted centroid without any logging.
								pos = new PISPosition(weightedCentroidAlt(beacons));
								pos.set_accuracy(s0.getAccuracy());
								pos.set_floor(s0.getFloor());
								pos.set_aliasfloor(s0.getAliasFloor());
							}
							else {
								pos = new PISPosition(s0.getAltX(), s0.getAltY(), s0.getZ());
								if (s0.isValid() == true) {
									pos.set_accuracy(s0.getAccuracy());
									pos.set_floor(s0.getFloor());
									pos.set_aliasfloor(s0.getAliasFloor());
								}
							}
						break;
							
						default:
							// Unknown method codes end here and use the first record's alt
							// coordinates.
							pos = new PISPosition(s0.getAltX(), s0.getAltY(), s0.getZ());
							if (s0.isValid() == true) {
								pos.set_accuracy(s0.getAccuracy());
								pos.set_floor(s0.getFloor());
								pos.set_aliasfloor(s0.getAliasFloor());
							}
					}
				}
				else {
					pos = new PISPosition(s0.getAltX(), s0.getAltY(), s0.getZ());
					if (s0.isValid() == true) {
						pos.set_accuracy(s0.getAccuracy());
						pos.set_floor(s0.getFloor());
						pos.set_aliasfloor(s0.getAliasFloor());
					}
				}
				
				if (s0.getRangeAState() == 1)
					setRangeA(s0.getRangeA());
				else
					setRangeA(Double.NaN);
				
				if (s0.getRangeBState() == 1)
					setRangeB(s0.getRangeB());
				else
					setRangeB(Double.NaN);
				
				if (s0.getRangeCState() == 1)
					setRangeC(s0.getRangeC());
				else
					setRangeC(Double.NaN);
			}
		}
		
		return pos;
	}

	/**
	 * Prepares the two circle pairs that estimate needs. A is paired with B and with C, so anchorA
	 * is the shared reference circle. Only the A–B pair is forced to intersect; A–C is computed as
	 * measured.
	 */
	private void buildCirclesA() {
		pairAB = null;
		pairAC = null;
		
		//ignore residuals
		residual = -10000;
		
		// Both pairs stay null when anchorA is null, and estimate then falls back to its null-pair
		// branch.
		if (anchorA != null && anchorB != null) {
			pairAB = new AnchorPairIntersection(anchorA, anchorB);
			pairAB.compute();
			
			//adjust the radius of B so that both circles just intersect
			if (pairAB.getIntersectionCase() == AnchorPairIntersection.CASE_APART) {
				// Sets rB so that rA + rB = d + 0.0001, just above the centre distance, which
				// makes the circles overlap slightly. Example: d = 10, rA = 3, rB = 4 gives rB =
				// 7.0001. The pair is then recomputed with the new radius.
				anchorB.setRadius(pairAB.getCenterDistance() - anchorA.getRadius() + 0.0001);
				pairAB.compute();
			}
			else if (pairAB.getIntersectionCase() == AnchorPairIntersection.CASE_CONTAINED) {
				// Sets rB so that rB − rA = d − 0.0001, just below the centre distance, so neither
				// circle stays inside the other. Example: d = 2, rA = 1, rB = 5 gives rB = 2.9999.
				anchorB.setRadius(pairAB.getCenterDistance() + anchorA.getRadius() - 0.0001);
				pairAB.compute();
			}
		}
		
		// A–C is left as measured, so estimate can still see a non-intersecting case for this
		// pair.
		if (anchorA != null && anchorC != null) {
			pairAC = new AnchorPairIntersection(anchorA, anchorC);
			pairAC.compute();
		}
	}
	
	/**
	 * Alt-coordinate version of buildCirclesA. altAnchorA is the shared circle, altAnchorB is
	 * stretched or shrunk to meet it, and altAnchorC is paired as measured.
	 */
	private void buildCirclesB() {
		pairDE = null;
		pairDF = null;
		
		//ignore residuals
		residual = -10000;
		
		if (altAnchorA != null && altAnchorB != null) {
			pairDE = new AnchorPairIntersection(altAnchorA, altAnchorB);
			pairDE.compute();
			
			//adjust the radius of E so that both circles just intersect
			if (pairDE.getIntersectionCase() == AnchorPairIntersection.CASE_APART) {
				// Same rule as for anchorB: the radii are made to sum to the centre distance plus
				// 0.0001.
				altAnchorB.setRadius(pairDE.getCenterDistance() - altAnchorA.getRadius() + 0.0001);
				pairDE.compute();
			}
			else if (pairDE.getIntersectionCase() == AnchorPairIntersection.CASE_CONTAINED) {
				// Same rule as for anchorB: the radius difference is made the centre distance
				// minus 0.0001.
				altAnchorB.setRadius(pairDE.getCenterDistance() + altAnchorA.getRadius() - 0.0001);
				pairDE.compute();
			}
		}
		
		if (altAnchorA != null && altAnchorC != null) {
			pairDF = new AnchorPairIntersection(altAnchorA, altAnchorC);
			pairDF.compute();
		}
	}

	/**
	 * Solves the two linear equations obtained by subtracting circle B's equation from A's and
	 * from C's. That gives x(xA−xB) + y(yA−yB) = b and x(xC−xB) + y(yC−yB) = a. Returns null when
	 * the system cannot be solved in this form.
	 */
	private Point2D trilaterateA(){
		Point2D point = null;
		
		if (anchorA != null && anchorB != null && anchorC != null) {

			if (!anchorA.isInvalid() && !anchorB.isInvalid() && !anchorC.isInvalid()) {
				// a is the right-hand side of the C-minus-B equation: (xC² − xB² + yC² − yB² + rB²
				// − rC²) / 2.
				double a = Math.pow(anchorC.getCenter().get_x(), 2.0) - Math.pow(anchorB.getCenter().get_x(), 2.0) + Math.pow(anchorC.getCenter().get_y(), 2.0) - Math.pow(anchorB.getCenter().get_y(), 2.0) + Math.pow(anchorB.getRadius(), 2.0) - Math.pow(anchorC.getRadius(), 2.0); a = a/2;
				// b is the right-hand side of the A-minus-B equation: (xA² − xB² + yA² − yB² + rB²
				// − rA²) / 2.
				double b = Math.pow(anchorA.getCenter().get_x(), 2.0) - Math.pow(anchorB.getCenter().get_x(), 2.0) + Math.pow(anchorA.getCenter().get_y(), 2.0) - Math.pow(anchorB.getCenter().get_y(), 2.0) + Math.pow(anchorB.getRadius(), 2.0) - Math.pow(anchorA.getRadius(), 2.0); b = b/2;
				// c is the determinant used to eliminate x. It is zero when the three centres lie
				// on one line.
				double c = (anchorA.getCenter().get_y() - anchorB.getCenter().get_y())*(anchorB.getCenter().get_x() - anchorC.getCenter().get_x()) - (anchorC.getCenter().get_y() - anchorB.getCenter().get_y())*(anchorB.getCenter().get_x() - anchorA.getCenter().get_x());
				// d is the divisor for back-substituting x. It is zero when A and B share an x
				// coordinate, and that case is rejected even if the system has a solution.
				double d = anchorB.getCenter().get_x() - anchorA.getCenter().get_x();
		
				if (c != 0 && d != 0) {
					point = new Point2D();
					// Example: A(0,0) r=5, B(6,0) r=5, C(0,8) r=5. This gives a = 14, b = −18, c =
					// −48 and d = 6, so y = (−18·6 − 14·6) / −48 = 4.
					point.set_y((b*(anchorB.getCenter().get_x() - anchorC.getCenter().get_x()) - a*(anchorB.getCenter().get_x() - anchorA.getCenter().get_x()))/c);
					// Continuing the example: x = (4·0 − (−18)) / 6 = 3, so the result is (3,4),
					// which lies 5 from each centre.
					point.set_x((point.get_y() * (anchorA.getCenter().get_y() - anchorB.getCenter().get_y()) - b)/d);
				}
			}
		}
		
		return point;
	}
	
	/**
	 * Alt-anchor copy of trilaterateA, with the same equations and the same null result when c or
	 * d is zero.
	 */
	private Point2D trilaterateB(){
		Point2D point = null;
		
		if (altAnchorA != null && altAnchorB != null && altAnchorC != null) {
	
			if (!altAnchorA.isInvalid() && !altAnchorB.isInvalid() && !altAnchorC.isInvalid()) {
				double a = Math.pow(altAnchorC.getCenter().get_x(), 2.0) - Math.pow(altAnchorB.getCenter().get_x(), 2.0) + Math.pow(altAnchorC.getCenter().get_y(), 2.0) - Math.pow(altAnchorB.getCenter().get_y(), 2.0) + Math.pow(altAnchorB.getRadius(), 2.0) - Math.pow(altAnchorC.getRadius(), 2.0); a = a / 2;
				double b = Math.pow(altAnchorA.getCenter().get_x(), 2.0) - Math.pow(altAnchorB.getCenter().get_x(), 2.0) + Math.pow(altAnchorA.getCenter().get_y(), 2.0) - Math.pow(altAnchorB.getCenter().get_y(), 2.0) + Math.pow(altAnchorB.getRadius(), 2.0) - Math.pow(altAnchorA.getRadius(), 2.0); b = b / 2;
				double c = (altAnchorA.getCenter().get_y() - altAnchorB.getCenter().get_y())*(altAnchorB.getCenter().get_x() - altAnchorC.getCenter().get_x()) - (altAnchorC.getCenter().get_y() - altAnchorB.getCenter().get_y())*(altAnchorB.getCenter().get_x() - altAnchorA.getCenter().get_x());
				double d = altAnchorB.getCenter().get_x() - altAnchorA.getCenter().get_x();
		
				if (c != 0 && d != 0)  {
					point = new Point2D();
					point.set_y((b*(altAnchorB.getCenter().get_x() - altAnchorC.getCenter().get_x()) - a*(altAnchorB.getCenter().get_x() - altAnchorA.getCenter().get_x()))/c);
					point.set_x((point.get_y()*(altAnchorA.getCenter().get_y() - altAnchorB.getCenter().get_y()) - b)/d);
					
				}
			}
		}
		
		return point;
	}
	
	/**
	 * Chooses a point from the intersection cases of pairAB and pairAC. Both intersecting uses
	 * trilateration, pulled back onto A's circle if it lands outside it. Otherwise it uses the A–B
	 * crossing point, or falls back to A's centre. It relies on buildCirclesA having run for the
	 * current anchors. It can return null when trilateration fails, or when anchorA is null and a
	 * pair is null.
	 */
	public Point2D estimate() {
		Point2D point = null;
		
		// Both pairs exist whenever buildCirclesA ran with all three anchors non-null, which is
		// the path taken by locate.
		if( pairAB != null && pairAC != null ) {
			// Trilateration is used only when both pairs report two intersection points.
			if( pairAB.getIntersectionCase() == AnchorPairIntersection.CASE_TWO_POINTS && pairAC.getIntersectionCase() == AnchorPairIntersection.CASE_TWO_POINTS) {
				//if no case can be established then perform trilateration
				point = trilaterateA();
				if (point != null) {
					if (!point.isEmpty()) {
						//if outside anchor A
						double distance = geometry.distance(anchorA.getCenter(), point);
						// A trilaterated point farther from A's centre than rA is moved to A's
						// rim.
						if (distance > anchorA.getRadius()) {
							LineSegment segment = new LineSegment();
							// A helper circle is centred on the point with radius (distance − rA +
							// 0.001), so its radius and rA add up to just over the distance
							// between centres and the two circles barely overlap. Example: A at
							// (0,0) with rA = 5 and a point at (8,0) give a radius of 3.001. The
							// crossings lie near (5,0).
							CircleRegion circle = new CircleRegion(point, distance - anchorA.getRadius() + 0.001);
							AnchorPairIntersection newPair = new AnchorPairIntersection(anchorA, circle);
							
							Point2D px1 = new Point2D();
							Point2D px2 = new Point2D();
							
							// Only the first crossing is used. If intersectCircles leaves it
							// empty, the unadjusted trilaterated point is kept.
							geometry.intersectCircles(newPair, px1, px2, segment);
							if (!px1.isEmpty())
								point = new Point2D(px1);
						}
					}
				}
			}
			else if ( pairAB.getIntersectionCase() == AnchorPairIntersection.CASE_TWO_POINTS && pairAC.getIntersectionCase() != AnchorPairIntersection.CASE_TWO_POINTS) {
				//no intersection between A and B: approximate between both centres
				point = new Point2D();
				Point2D px1 = new Point2D();
				Point2D px2 = new Point2D();
				LineSegment segment = new LineSegment();
				// Fills segment from the A–B pair. The resulting point is where that segment
				// crosses the line joining A's and B's centres.
				geometry.intersectCircles(pairAB, px1, px2, segment);
				
				//restrict to segment
				LineSegment baseSegment = new LineSegment();
				baseSegment.set(new Point2D(anchorA.getCenter()), new Point2D(anchorB.getCenter()));
				geometry.intersectLines(baseSegment, segment, point);
			}
			else if ( pairAB.getIntersectionCase() > AnchorPairIntersection.CASE_CONTAINED && pairAC.getIntersectionCase() != AnchorPairIntersection.CASE_TWO_POINTS) {
				//if intersection case then use intersection point as approximation
				point = new Point2D();
				// Reached only when A–B is not two points. It compares against CASE_CONTAINED by
				// number, so it depends on the numeric order of the case constants. The first
				// point written by intersectCircles becomes the result.
				Point2D px2 = new Point2D();
				LineSegment segment = new LineSegment();
				geometry.intersectCircles(pairAB, point, px2, segment);
				
				//compute residual
				if (point != null)
					residual = Math.abs(geometry.distance(point, anchorA.getCenter()) - anchorA.getRadius());
			}
			else {
				//default case is to use the location of anchor A as best approximation
				if (anchorA != null)
					point = new Point2D(anchorA.getCenter());
			}
			
			// Whichever branch ran, residual ends up equal to anchorA's radius.
			residual = anchorA.getRadius();
		}
		else {
			// if AB cannot be intersected then assume approximate value around anchor centre
			if (pairAB != null) {
				// A–C is unavailable here, so only the A–B pair decides the point.
				if( pairAB.getIntersectionCase() == AnchorPairIntersection.CASE_TOUCH_OUTSIDE ) {
					point = new Point2D();
					Point2D px1 = new Point2D();
					Point2D px2 = new Point2D();
					LineSegment segment = new LineSegment();
					geometry.intersectCircles(pairAB, px1, px2, segment);
					
					//restrict to segment
					LineSegment baseSegment = new LineSegment();
					baseSegment.set(new Point2D(anchorA.getCenter().get_x(), anchorA.getCenter().get_y()), new Point2D(anchorB.getCenter().get_x(), anchorB.getCenter().get_y()));
					geometry.intersectLines(baseSegment, segment, point);
					
				}
				else if ( pairAB.getIntersectionCase() > AnchorPairIntersection.CASE_CONTAINED ) {
					// Same numeric comparison as above: any code above CASE_CONTAINED is treated
					// as giving a usable first intersection point.
					point = new Point2D();
					Point2D px2 = new Point2D();
					LineSegment segment = new LineSegment();
					geometry.intersectCircles(pairAB, point, px2, segment);
				}
				else {
					// When the A–B case gives nothing usable, the answer is A's centre.
					point = new Point2D(anchorA.getCenter());
				}
			}
			else {
				if (anchorA != null)
					point = new Point2D(anchorA.getCenter());
			}
			
			// anchorA is dereferenced here without a check, so it must be set before this method
			// is called.
			residual = anchorA.getRadius();
		}
		
		return point;
	}
	
	/**
	 * Alt-anchor copy of estimate, reading pairDE and pairDF as filled by buildCirclesB. It
	 * follows the same case order and sets the residual to altAnchorA's radius.
	 */
	public Point2D estimateAlt() {
		Point2D point = null;
		
		if( pairDE != null && pairDF != null ) {
			if( pairDE.getIntersectionCase() == AnchorPairIntersection.CASE_TWO_POINTS && pairDF.getIntersectionCase() == AnchorPairIntersection.CASE_TWO_POINTS) {
				//if no case can be established then perform trilateration
				point = trilaterateB();
				if (point != null) {
					if (!point.isEmpty()) {
						//if outside anchor D
						double distance = geometry.distance(altAnchorA.getCenter(), point);
						// Points outside altAnchorA's circle are pulled back onto its rim by the
						// same helper-circle construction as in estimate.
						if (distance > altAnchorA.getRadius()) {
							LineSegment segment = new LineSegment();
							// The radius plus altAnchorA's radius equals the distance plus 0.001,
							// so the helper circle just overlaps altAnchorA's circle.
							CircleRegion circle = new CircleRegion(point, distance - altAnchorA.getRadius() + 0.001);
							AnchorPairIntersection newPair = new AnchorPairIntersection(altAnchorA, circle);
							
							Point2D px1 = new Point2D();
							Point2D px2 = new Point2D();
							
							geometry.intersectCircles(newPair, px1, px2, segment);
							if (!px1.isEmpty())
								point = new Point2D(px1);
						}
					}
				}
			}
			else if ( pairDE.getIntersectionCase() == AnchorPairIntersection.CASE_TWO_POINTS && pairDF.getIntersectionCase() != AnchorPairIntersection.CASE_TWO_POINTS) {
				//no intersection between D and E: approximate between both centres
				point = new Point2D();
				Point2D px1 = new Point2D();
				Point2D px2 = new Point2D();
				LineSegment segment = new LineSegment();
				geometry.intersectCircles(pairDE, px1, px2, segment);
				
				//restrict to segment
				LineSegment baseSegment = new LineSegment();
				baseSegment.set(new Point2D(altAnchorA.getCenter()), new Point2D(altAnchorB.getCenter()));
				// The crossing with the line between altAnchorA and altAnchorB becomes the result,
				// written into point.
				geometry.intersectLines(baseSegment, segment, point);
			}
			else if ( pairDE.getIntersectionCase() > AnchorPairIntersection.CASE_CONTAINED && pairDF.getIntersectionCase() != AnchorPairIntersection.CASE_TWO_POINTS) {
				//if intersection case then use intersection point as approximation
				point = new Point2D();
				// This branch depends on the numeric order of the case constants, exactly as in
				// estimate.
				Point2D px2 = new Point2D();
				LineSegment segment = new LineSegment();
				geometry.intersectCircles(pairDE, point, px2, segment);
				
				//compute residual
				if (point != null)
					residual = Math.abs(geometry.distance(point, altAnchorA.getCenter()) - altAnchorA.getRadius());
			}
			else {
				//default case is to use the location of anchor D as best approximation
				if (altAnchorA != null)
					point = new Point2D(altAnchorA.getCenter());
			}
			
			// Whichever branch ran, residual ends up equal to altAnchorA's radius.
			residual = altAnchorA.getRadius();
		}
		else {
			// if DE cannot be intersected then assume approximate value around anchor centre
			if (pairDE != null) {
				if( pairDE.getIntersectionCase() == AnchorPairIntersection.CASE_TOUCH_OUTSIDE ) {
					point = new Point2D();
					Point2D px1 = new Point2D();
					Point2D px2 = new Point2D();
					LineSegment segment = new LineSegment();
					geometry.intersectCircles(pairDE, px1, px2, segment);
					
					//restrict to segment
					LineSegment baseSegment = new LineSegment();
					baseSegment.set(new Point2D(altAnchorA.getCenter().get_x(), altAnchorA.getCenter().get_y()), new Point2D(altAnchorB.getCenter().get_x(), altAnchorB.getCenter().get_y()));
					geometry.intersectLines(baseSegment, segment, point);
					
				}
				else if ( pairDE.getIntersectionCase() > AnchorPairIntersection.CASE_CONTAINED ) {
					point = new Point2D();
					Point2D px2 = new Point2D();
					LineSegment segment = new LineSegment();
					geometry.intersectCircles(pairDE, point, px2, segment);
				}
				else {
					point = new Point2D(altAnchorA.getCenter());
				}
			}
			else {
				if (altAnchorA != null)
					point = new Point2D(altAnchorA.getCenter());
			}
			
			residual = altAnchorA.getRadius();
		}
		
		return point;
	}
	
	/**
	 * Weighted average of the records' primary X/Y. Each raw weight is
	 * sqrt((10^(rssi/10))^exponent), which equals 10^(rssi·exponent/20); it is normalised to a
	 * share p and boosted to p·n^(2p). When more than the limit are present, only the first
	 * `range` records are weighed, or records 1 to range if the first is skipped. The rest keep
	 * weight zero.
	 */
	private Point2D weightedCentroid(ArrayList<PISScanIBeaconScanRecord> beacons) {
		// A shallow copy of the list; the records themselves are shared with the caller.
		ArrayList<PISScanIBeaconScanRecord> apertureBeacons = new ArrayList<PISScanIBeaconScanRecord>(beacons);
		
		Point2D point = new Point2D();
		
		// The first record's copy supplies the useFirstBeacon flag. The first record in the list
		// also supplies the eta value passed to every record's getExponent.
		PISScanIBeaconScanRecord sample = new PISScanIBeaconScanRecord(apertureBeacons.get(0));
		
		double denominatorX = 0.0;
		
		double denominatorTemp = 0.0;
		
		double xPosition = 0.0;
		double yPosition = 0.0;
		
		int range;
		
		// The limit comes from the zone provider, or is 4 without one.
		if (settings != null) {
			range = settings.getMaxBeacons();
		}
		else {
			range = 4;
		}
		
		// Trimming applies only when the list holds more records than the limit.
		if (apertureBeacons.size() > range) {
			
			// Flag value 1 keeps the first record among the weighed ones; any other value drops it
			// and weighs records 1 to range instead.
			if (sample.getUseFirstBeacon() == 1) {
				// The array covers every record, but only the first `range` entries get a raw
				// weight. The rest stay 0.0 and add nothing to the sums.
				double [] distance = new double[apertureBeacons.size()];
				double eta = apertureBeacons.get(0).getEta();
				
				//add all samples in range
				for (int index = 0; index < range; index++) {
					// Example with exponent 1: RSSI −60 gives 10^−3 = 0.001, and RSSI −70 gives
					// about 0.000316.
					distance[index] = Math.sqrt( Math.pow( Math.pow(10.0, apertureBeacons.get(index).getRssi() / 10.0), apertureBeacons.get(index).getExponent(eta) )  );
					denominatorTemp += distance[index];
				}
	
				//calculate the weighted factor
				for (int index = 0; index < distance.length; index++)	{
					// Here n is the full array length, not range. Continuing the example with n =
					// 2: p ≈ 0.760 and 0.240 become 0.760·2^1.52 ≈ 2.18 and 0.240·2^0.48 ≈ 0.335.
					// The stronger record's final share rises to about 0.867.
					distance[index] = (distance[index] / denominatorTemp) * Math.pow(distance.length, 2.0*(distance[index] / denominatorTemp));
					denominatorX += distance[index];
				}
				
				//add all samples
				for (int index = 0; index < apertureBeacons.size(); index++) {
					// Each term is divided by denominatorX, so the final weights sum to 1 and the
					// result is a convex combination of the weighed records' coordinates.
					xPosition += (apertureBeacons.get(index).getX() * distance[index]) / denominatorX;
					yPosition += (apertureBeacons.get(index).getY() * distance[index]) / denominatorX;
				}
			}
			else {
				// Dropping the first record shifts indexes by one: array slot i holds the record
				// at list index i+1.
				double [] distance = new double[apertureBeacons.size()-1];
				double eta = apertureBeacons.get(0).getEta();
				
				//add all samples in range
				for (int index = 1; index < range+1; index++) {
					// The loop stays in bounds because the list holds more than `range` records,
					// so index `range` is at most size−1.
					distance[index-1] = Math.sqrt( Math.pow( Math.pow(10.0, apertureBeacons.get(index).getRssi() / 10.0), apertureBeacons.get(index).getExponent(eta) )  );
					denominatorTemp += distance[index-1];
				}
				
				//calculate the weighted factor
				for (int index = 0; index < distance.length; index++)	{
					distance[index] = (distance[index] / denominatorTemp) * Math.pow(distance.length, 2.0*(distance[index] / denominatorTemp));
					denominatorX += distance[index];
				}
				
				//add all samples
				for (int index = 1; index < apertureBeacons.size(); index++) {
					xPosition += (apertureBeacons.get(index).getX() * distance[index-1]) / denominatorX;
					yPosition += (apertureBeacons.get(index).getY() * distance[index-1]) / denominatorX;
				}
			}
			
			point.set_2Dpt(xPosition, yPosition);
		}
		else {
			// At or below the limit every record is weighed, and the first record is always
			// included regardless of its flag.
			double [] distance = new double[apertureBeacons.size()];
			double eta = apertureBeacons.get(0).getEta();
			
			for (int index = 0; index < apertureBeacons.size(); index++) {
				//add all samples
				distance[index] = Math.sqrt( Math.pow( Math.pow(10.0, apertureBeacons.get(index).getRssi() / 10.0), apertureBeacons.get(index).getExponent(eta) )  );
				denominatorTemp += distance[index];
			}
			
			//calculate the weighted factor
			for (int index = 0; index < distance.length; index++)	{
				// With equal raw weights, each p is 1/n and every factor is equal, so the result
				// is the plain average of the coordinates.
				distance[index] = (distance[index] / denominatorTemp) * Math.pow(distance.length, 2.0*(distance[index] / denominatorTemp));
				denominatorX += distance[index];
			}
			
			for (int index = 0; index < apertureBeacons.size(); index++) {
				xPosition += (apertureBeacons.get(index).getX() * distance[index]) / denominatorX;
				yPosition += (apertureBeacons.get(index).getY() * distance[index]) / denominatorX;
			}
			
			point.set_2Dpt(xPosition, yPosition);
		}
		
		return point;
	}
	
	/**
	 * Same as weightedCentroid, but it uses the alt coordinates.
	 */
	private Point2D weightedCentroidAlt(ArrayList<PISScanIBeaconScanRecord> beacons) {
		// Follows weightedCentroid step for step but averages getAltX/getAltY, so it agrees with
		// the alt coordinates used by the two-argument locate.
		ArrayList<PISScanIBeaconScanRecord> apertureBeacons = new ArrayList<PISScanIBeaconScanRecord>(beacons);
		
		Point2D point = new Point2D();
		
		PISScanIBeaconScanRecord sample = new PISScanIBeaconScanRecord(apertureBeacons.get(0));
		
		double denominatorX = 0.0;
		
		double denominatorTemp = 0.0;
		
		double xPosition = 0.0;
		double yPosition = 0.0;
		
		int range;
		
		if (settings != null) {
			range = settings.getMaxBeacons();
		}
		else {
			range = 4;
		}
		
		if (apertureBeacons.size() > range) {
			
			if (sample.getUseFirstBeacon() == 1) {
				double [] distance = new double[apertureBeacons.size()];
				double eta = apertureBeacons.get(0).getEta();
				
				//add all samples in range
				for (int index = 0; index < range; index++) {
					distance[index] = Math.sqrt( Math.pow( Math.pow(10.0, apertureBeacons.get(index).getRssi() / 10.0), apertureBeacons.get(index).getExponent(eta) )  );
					denominatorTemp += distance[index];
				}
	
				//calculate the weighted factor
				for (int index = 0; index < distance.length; index++)	{
					// Same boost as in weightedCentroid: p·n^(2p), with n being the full array
					// length.
					distance[index] = (distance[index] / denominatorTemp) * Math.pow(distance.length, 2.0*(distance[index] / denominatorTemp));
					denominatorX += distance[index];
				}
				
				//add all samples
				xPosition = 0;
				yPosition = 0;
				for (int index = 0; index < apertureBeacons.size(); index++) {
					// Alt coordinates are used in all three branches of this method.
					xPosition += (apertureBeacons.get(index).getAltX() * distance[index]) / denominatorX;
					yPosition += (apertureBeacons.get(index).getAltY() * distance[index]) / denominatorX;
				}
			}
			else {
				double [] distance = new double[apertureBeacons.size()-1];
				double eta = apertureBeacons.get(0).getEta();
				
				//add all samples in range
				for (int index = 1; index < range+1; index++) {
					distance[index-1] = Math.sqrt( Math.pow( Math.pow(10.0, apertureBeacons.get(index).getRssi() / 10.0), apertureBeacons.get(index).getExponent(eta) )  );
					denominatorTemp += distance[index-1];
				}
				
				//calculate the weighted factor
				for (int index = 0; index < distance.length; index++)	{
					distance[index] = (distance[index] / denominatorTemp) * Math.pow(distance.length, 2.0*(distance[index] / denominatorTemp));
					denominatorX += distance[index];
				}
				
				//add all samples
				for (int index = 1; index < apertureBeacons.size(); index++) {
					xPosition += (apertureBeacons.get(index).getAltX() * distance[index-1]) / denominatorX;
					yPosition += (apertureBeacons.get(index).getAltY() * distance[index-1]) / denominatorX;
				}
			}
			
			point.set_2Dpt(xPosition, yPosition);
		}
		else {
			double [] distance = new double[apertureBeacons.size()];
			double eta = apertureBeacons.get(0).getEta();
			
			for (int index = 0; index < apertureBeacons.size(); index++) {
				//add all samples
				distance[index] = Math.sqrt( Math.pow( Math.pow(10.0, apertureBeacons.get(index).getRssi() / 10.0), apertureBeacons.get(index).getExponent(eta) )  );
				denominatorTemp += distance[index];
			}
			
			//calculate the weighted factor
			for (int index = 0; index < distance.length; index++)	{
				distance[index] = (distance[index] / denominatorTemp) * Math.pow(distance.length, 2.0*(distance[index] / denominatorTemp));
				denominatorX += distance[index];
			}
			
			for (int index = 0; index < apertureBeacons.size(); index++) {
				xPosition += (apertureBeacons.get(index).getAltX() * distance[index]) / denominatorX;
				yPosition += (apertureBeacons.get(index).getAltY() * distance[index]) / denominatorX;
			}
			
			point.set_2Dpt(xPosition, yPosition);
		}
		
		return point;
	}

	/**
	 * Computes the same alt-coordinate weighted centroid as weightedCentroidAlt and also tracks
	 * per-record weighting figures for an optional CSV row. The row is written to the log file
	 * only in the branch where the record count does not exceed the limit.
	 */
	private Point2D weightedCentroidLogged(ArrayList<PISScanIBeaconScanRecord> beacons) {
		ArrayList<PISScanIBeaconScanRecord> apertureBeacons = new ArrayList<PISScanIBeaconScanRecord>(beacons);
		
		Point2D point = new Point2D();
		
		PISScanIBeaconScanRecord sample = new PISScanIBeaconScanRecord(apertureBeacons.get(0));
		
		double denominatorX = 0.0;
		
		double denominatorTemp = 0.0;
		
		double xPosition = 0.0;
		double yPosition = 0.0;
		
		// sumv adds up the normalised shares p, sumw adds up the boosted weights, and sumC counts
		// the array slots visited.
		double sumv = 0;
		double sumw = 0;
		int sumC = 0;
		
		// The zone provider supplies both the record limit and the logging switch. Without a
		// provider, the limit is 4 and nothing is logged.
		int range = 4;
		boolean doLogWeights = false;
		
		if (settings != null) {
			range = settings.getMaxBeacons();
			doLogWeights = settings.isLogWeights();
		}
		else {
			range = 4;
			doLogWeights = false;
		}

		// Grows by one group of fields per weighed slot, each field preceded by a semicolon:
		// identifier, RSSI, exponent, share and boosted weight.
		String logOutput = "";
		double weight = 0.0;
		
		if (apertureBeacons.size() > range) {
			
			if (sample.getUseFirstBeacon() == 1) {
				double [] distance = new double[apertureBeacons.size()];
				double eta = apertureBeacons.get(0).getEta();
				
				//add all samples in range
				for (int index = 0; index < range; index++) {
					distance[index] = Math.sqrt( Math.pow( Math.pow(10.0, apertureBeacons.get(index).getRssi() / 10.0), apertureBeacons.get(index).getExponent(eta) )  );
					denominatorTemp += distance[index];
				}
	
				//calculate the weighted factor
				for (int index = 0; index < distance.length; index++)	{
					sumv += (distance[index] / denominatorTemp);
					// The boosted weight is kept in its own variable so it can be logged and also
					// written back into the array.
					weight = (distance[index] / denominatorTemp) * Math.pow(distance.length, 2.0*(distance[index] / denominatorTemp));
					sumw += weight;
					sumC++;
					if( doLogWeights ) {
						// Array slot and list index match here, because this branch keeps the
						// first record.
						logOutput += ";" + apertureBeacons.get(index).getIdentifier() + ";" +
								apertureBeacons.get(index).getRssi() + ";" + 
								apertureBeacons.get(index).getExponent(eta) + ";" + 
								(distance[index] / denominatorTemp) + ";" + 
								weight;
					}
					distance[index] = weight;
					denominatorX += distance[index];
				}
				
				//add all samples
				xPosition = 0;
				yPosition = 0;
				for (int index = 0; index < apertureBeacons.size(); index++) {
					xPosition += (apertureBeacons.get(index).getAltX() * distance[index]) / denominatorX;
					yPosition += (apertureBeacons.get(index).getAltY() * distance[index]) / denominatorX;
				}
			}
			else {
				double [] distance = new double[apertureBeacons.size()-1];
				double eta = apertureBeacons.get(0).getEta();
				
				//add all samples in range
				for (int index = 1; index < range+1; index++) {
					distance[index-1] = Math.sqrt( Math.pow( Math.pow(10.0, apertureBeacons.get(index).getRssi() / 10.0), apertureBeacons.get(index).getExponent(eta) )  );
					denominatorTemp += distance[index-1];
				}
				
				//calculate the weighted factor
				for (int index = 0; index < distance.length; index++)	{
					sumv += (distance[index] / denominatorTemp);
					weight = (distance[index] / denominatorTemp) * Math.pow(distance.length, 2.0*(distance[index] / denominatorTemp));
					sumw += weight;
					sumC++;
					if( doLogWeights ) {
						// Array slot index maps to list entry index+1, because this branch skips
						// the first record.
						logOutput += ";" + apertureBeacons.get(index+1).getIdentifier() + ";" + 
								apertureBeacons.get(index+1).getRssi() + ";" + 
								apertureBeacons.get(index+1).getExponent(eta) + ";" + 
								(distance[index] / denominatorTemp) + ";" + 
								weight;
					}
					distance[index] = weight;
					denominatorX += distance[index];
				}

				//add all samples
				for (int index = 1; index < apertureBeacons.size(); index++) {
					xPosition += (apertureBeacons.get(index).getAltX() * distance[index-1]) / denominatorX;
					yPosition += (apertureBeacons.get(index).getAltY() * distance[index-1]) / denominatorX;
				}
			}
			
			point.set_2Dpt(xPosition, yPosition);
		}
		else {
			double [] distance = new double[apertureBeacons.size()];
			double eta = apertureBeacons.get(0).getEta();
			
			for (int index = 0; index < apertureBeacons.size(); index++) {
				//add all samples
				distance[index] = Math.sqrt( Math.pow( Math.pow(10.0, apertureBeacons.get(index).getRssi() / 10.0), apertureBeacons.get(index).getExponent(eta) )  );
				denominatorTemp += distance[index];
			}
			
			//calculate the weighted factor
			for (int index = 0; index < distance.length; index++)	{
				sumv += (distance[index] / denominatorTemp);
				weight = (distance[index] / denominatorTemp) * Math.pow(distance.length, 2.0*(distance[index] / denominatorTemp));
				sumw += weight;
				sumC++;
				if( doLogWeights ) {
					logOutput += ";" + apertureBeacons.get(index).getIdentifier() + ";" + 
							apertureBeacons.get(index).getRssi() + ";" + 
							apertureBeacons.get(index).getExponent(eta) + ";" + 
							(distance[index] / denominatorTemp) + ";" + 
							weight;
				}
				// The raw weight in the array is replaced only after it has been logged, because
				// the log needs the share computed from the raw value.
				distance[index] = weight;
				denominatorX += distance[index];
			}
			
			//pad the missing samples up to the range with empty columns
			for (int index = apertureBeacons.size(); index < range; index++)	{
				// Fills the row with empty fields for every slot between the record count and the
				// limit, so rows from calls with fewer records still reach the limit's width.
				if( doLogWeights ) {
					logOutput += ";;;;";
				}
			}
			
			for (int index = 0; index < apertureBeacons.size(); index++) {
				xPosition += (apertureBeacons.get(index).getAltX() * distance[index]) / denominatorX;
				yPosition += (apertureBeacons.get(index).getAltY() * distance[index]) / denominatorX;
			}
			
			point.set_2Dpt(xPosition, yPosition);

			if( doLogWeights ) {
				// Puts the first record's identifier, the computed point and the three totals in
				// front of the per-record fields.
				logOutput =  sample.getIdentifier() + ";" + point.get_x() + ";" + point.get_y() + ";" + sumv + ";" + sumw + ";" + sumC + logOutput;
				// Appends the finished row to logWeights.csv through the shared PISLogs instance,
				// once per call that reaches this branch.
				PISLogs.getInstance().append_logfile("logWeights.csv", logOutput);
			}
		}
		
		return point;
	}
	
	
	/**
	 * Returns the range stored by the last locate call with a valid first record, or NaN if that
	 * record's range state was not 1.
	 */
	public double getRangeA() {
		return rangeA;
	}
	
	/**
	 * Called by both locate methods; accepts NaN to mark the range as unavailable.
	 */
	public void setRangeA(double rangeA) {
		this.rangeA = rangeA;
	}
	
	public double getRangeB() {
		return rangeB;
	}
	
	public void setRangeB(double rangeB) {
		this.rangeB = rangeB;
	}
	
	public double getRangeC() {
		return rangeC;
	}
	
	public void setRangeC(double rangeC) {
		this.rangeC = rangeC;
	}
}
