/*
 * Keeps a chart's shapes and a formatted-output flag as an Observable. Each mutator ends in
 * fireModelChanged, so registered observers hear of every add, remove, replace, clear or flag
 * change. The verbosity and debug setters change no observed state and notify nobody.
 */
package org.zalretec.sbp.model.charting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Observable;

import org.zalretec.sbp.model.shapes.MyShape;

public class ChartingModel extends Observable {

	private Collection<Object> m_shapes ;
	private boolean m_outputFormatted ;
	
	// verbosity level (0 = silent)
	protected int VERBOSE = 0;
	
	// debugging level (0 = no debugging)
	protected int DEBUG = 0;

	public ChartingModel() {
		m_shapes = new ArrayList<Object>();
		m_outputFormatted = false ;
	}
	

	public boolean getOutputFormatted() {
		return m_outputFormatted;
	}

	/**
	 * @return a read-only view of the shapes
	 */
	public Collection<Object> getShapes() {
		// The view tracks the current list, but setShapes and clear install a new list, so a view
		// taken earlier keeps showing the old shapes.
		return Collections.unmodifiableCollection(m_shapes);
	}

	public void setOutputFormatted(boolean b) {
		m_outputFormatted = b;
		fireModelChanged();
	}

	public void setVerbose(int _level) {
		this.VERBOSE = _level;
	}

	public void setDebug(int _level) {
		this.DEBUG = _level;
	}

	public void addShape(MyShape shape) {
		m_shapes.add(shape);
		fireModelChanged();
	}

	public void removeShape(MyShape shape) {
		m_shapes.remove(shape);
		fireModelChanged();
	}


	public void setShapes(Collection<Object> newShapes) {
		try {
			// A null argument makes the copy throw; the catch then leaves the old list in place
			// and notifies no observer.
			m_shapes = new ArrayList<Object>(newShapes);
			fireModelChanged();
		}catch(Exception e) {
			System.out.println("DrawingModel.java: caught exception (it was a NullPointerException): "+e);
		}
    }

	public void clear() {
		m_shapes = new ArrayList<Object>();
		fireModelChanged();
	}
	
	
	/**
	 * Marks the model as changed and notifies its observers.
	 */
	private void fireModelChanged() {
		setChanged();
		notifyObservers();
	}



}
