/*
 * Turns an MDX select result of at most two axes into a flat XMLA row set. Impl derives the column
 * layout: for the row axis, one header column per level found in its tuples and per requested
 * member property, then one value column per column-axis tuple. It yields one row per row-axis
 * tuple, or a single row when there is no row axis, and each row reads member properties or cells
 * on demand. The outer class copies the title row and all data rows once at construction, so every
 * value is evaluated then.
 */
package rallemex.xmla.server.iccube.rowset;

import rallemex.common.collection.CdSingleItemList;
import rallemex.common.exception.CdRuntimeException;
import rallemex.common.exception.programming.CdShouldNotBeHereProgrammingException;
import rallemex.common.lang.CdXmlaSchemaType;
import rallemex.iccube.collection.OlapIterator;
import rallemex.iccube.collection.olapiterator.OlapEmptyIterator;
import rallemex.iccube.collection.olapiterator.OlapIteratorFactory;
import rallemex.iccube.olap.component.naming.OlapNameContext;
import rallemex.iccube.olap.entity.OlapEmptyEntity;
import rallemex.iccube.olap.entity.hierarchy.OlapHierarchy;
import rallemex.iccube.olap.entity.level.OlapLevel;
import rallemex.iccube.olap.entity.member.OlapMember;
import rallemex.iccube.olap.entity.permissions.IOlapDimensionsPermission;
import rallemex.iccube.olap.entity.properties.cell.OlapIntrinsicCellProperties;
import rallemex.iccube.olap.entity.properties.member.OlapIntrinsicMemberProperties;
import rallemex.iccube.olap.entity.properties.member.OlapMemberPropertyEvalContext;
import rallemex.iccube.olap.entity.properties.member.OlapMemberPropertyValues;
import rallemex.iccube.olap.entity.result.OlapResAxis;
import rallemex.iccube.olap.entity.result.OlapResCell;
import rallemex.iccube.olap.entity.result.OlapResIntrinsicScopedDimensionProperty;
import rallemex.iccube.olap.entity.result.OlapResScopedDimensionProperty;
import rallemex.iccube.olap.entity.result.OlapResSelectStatementDataSet;
import rallemex.iccube.olap.entity.scalar.OlapStringEntity;
import rallemex.iccube.olap.entity.tuple.OlapBlankTuple;
import rallemex.iccube.olap.entity.tuple.OlapTuple;
import rallemex.iccube.olap.eval.select.context.OlapMdxStatementExecutionContext;
import rallemex.xmla.model.mddataset.IXmlaPropertyValue;
import rallemex.xmla.model.rowset.IXmlaRowSetDataRow;
import rallemex.xmla.model.rowset.XmlaAbstractRowSet;
import rallemex.xmla.server.iccube.mddataset.XmlaPropertyValue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.Nullable;

public class XmlaRowSet
    extends XmlaAbstractRowSet {

  private final DataRowClone titleRow;

  private final ArrayList<IXmlaRowSetDataRow> rows = new ArrayList<IXmlaRowSetDataRow>();

  /**
   * Rows are consumed in a single pass through Impl's iterator and copied, which evaluates every
   * cell and property here.
   */
  public XmlaRowSet(OlapResSelectStatementDataSet result, IOlapDimensionsPermission perms, boolean flattened) {
    if (result.isBlank()) {
      throw new RuntimeException("internal error : unexpected blank dataset");
    }

    OlapNameContext nameContext = result.getNameContext();
    Impl impl = new Impl(result, perms, flattened);

    titleRow = new DataRowClone(impl.getTitle(nameContext));
    for(IXmlaRowSetDataRow dataRow : impl.getRows(nameContext)) {
      rows.add(new DataRowClone(dataRow));
    }
  }

  /**
   * Always false, since the constructor rejects blank results.
   */
  public boolean isBlank() {
    return false;
  }

  public IXmlaRowSetDataRow getTitle() {
    if (isBlank()) {
      throw new CdShouldNotBeHereProgrammingException("internal error: blank rowset not serialized this way!");
    }
    return titleRow;
  }

  public Iterable<IXmlaRowSetDataRow> getRows() {
    if (isBlank()) {
      throw new CdShouldNotBeHereProgrammingException("internal error: blank rowset not serialized this way!");
    }
    return rows;
  }

  /**
   * Calling get on the source for each column evaluates and stores every value and element name,
   * so later reads no longer touch the OLAP result.
   */
  static private class DataRowClone
      implements IXmlaRowSetDataRow {

    private final List<IXmlaPropertyValue> properties;
    private final List<String> names;

    private DataRowClone(IXmlaRowSetDataRow copy) {

      properties = new ArrayList<IXmlaPropertyValue>(copy.size());
      names = new ArrayList<String>(copy.size());
      for(int i = 0; i < copy.size(); i++) {
        properties.add(copy.get(i));
        names.add(copy.getXmlElementName(i));
      }
    }

    public int size() {
      return names.size();
    }

    public IXmlaPropertyValue get(int col) {
      return properties.get(col);
    }

    public String getXmlElementName(int col) {
      return names.get(col);
    }
  }

  static class Impl {
    private final OlapResSelectStatementDataSet result;

    /**
     * Holds precomputed property values of row members, taken from the result at the end of
     * addColumnsRows. They are used when a member is the whole row tuple.
     */
    private final Map<OlapMember, OlapMemberPropertyValues> memberPropertyValues      = new HashMap<OlapMember, OlapMemberPropertyValues>();
    private final OlapNameContext nameContext;
    /**
     * Row header columns come first, then value columns. The index in this list is the XMLA column
     * index.
     */
    private List<IXmlaRowSetColumn> columns = new ArrayList<IXmlaRowSetColumn>();
		OlapIterator<OlapTuple>       rowIterator;
		private OlapIterator<OlapTuple>       columnIterator;
		/**
		 * Number of row header columns, which is also the index of the first value column. It is 0
		 * when there is no row axis.
		 */
		private int                           beginValuePos;
		/**
		 * True when the result has no row axis. Cells are then addressed by the column index
		 * alone.
		 */
		private final boolean                         hasOneAxis;
		private       OlapMemberPropertyEvalContext   context;

		public Impl(final OlapResSelectStatementDataSet result, IOlapDimensionsPermission perm, boolean flattened) {
      OlapMdxStatementExecutionContext resultContext = result.getContext();
      this.nameContext = result.getNameContext();

			context = new OlapMemberPropertyEvalContext(
          resultContext.getLocale(),
          resultContext.getNameContext(),
          perm,
          result.getCubeName());
      List<OlapTuple> columnTuples = getColumnTuples(result);

			columnIterator = OlapIteratorFactory.instance(columnTuples);
			OlapResAxis rowAxis = result.getRowAxis();
			hasOneAxis = rowAxis == null;
      // With no column tuples, no rows are produced at all. With only a column axis, a single
      // blank tuple yields the one row.
      if (columnTuples.isEmpty()) {
        rowIterator = (OlapIterator) OlapEmptyIterator.INSTANCE;
      } else {
        rowIterator = OlapIteratorFactory.instance(hasOneAxis ? new CdSingleItemList<OlapTuple>(OlapBlankTuple.INSTANCE) : rowAxis.getTuples());
      }
      this.result = result;

			if (result.getAxes().length > 2) {
				throw new CdRuntimeException("Not Yet supported");
			}

			addColumnsRows(result, flattened);
		}

		private List<OlapTuple> getColumnTuples(OlapResSelectStatementDataSet result) {
			// Zero axes gives no column tuples, and therefore neither rows nor columns.
			if (result.getAxisCount() == 0) {
				return new ArrayList<OlapTuple>();
			}

			return result.getColumnAxis().getTuples();
		}

		public IXmlaRowSetDataRow getTitle(OlapNameContext nameContext) {
			// A null row tuple marks the title row, whose cells are the column titles.
			return new XmlaRowSetRow(nameContext, null, 0);
		}

		public Iterable<IXmlaRowSetDataRow> getRows(final OlapNameContext nameContext) {
			rowIterator.reset();

			return new Iterable<IXmlaRowSetDataRow>() {
				public Iterator<IXmlaRowSetDataRow> iterator() {
					return new Iterator<IXmlaRowSetDataRow>() {
            public OlapTuple item;
            int rowNumber = -1;

						// hasNext advances both the row iterator and the row counter, so exactly
						// one hasNext must precede each next. rowNumber starts at -1, so the first
						// row is 0; that number becomes the second cell coordinate.
						public boolean hasNext() {
							item = rowIterator.next();
              rowNumber++;

							return item != null;
						}

						public IXmlaRowSetDataRow next() {
							return new XmlaRowSetRow(nameContext, item, rowNumber);
						}

						public void remove() {
						}
					};
				}
			};
		}

		private void addColumnsRows(OlapResSelectStatementDataSet result, boolean flattened) {
			if (result.getAxisCount() == 0) {
				return;
			}

			OlapResAxis onColumns = result.getColumnAxis();
			OlapResAxis onRows = result.getRowAxis();
			if (onRows != null) {
				addRows(onColumns, onRows, flattened);
			}

			// Taken after the header columns and before the value columns. For example, two levels
			// with one requested non-caption property give 4 header columns, so value columns
			// start at 4.
			beginValuePos = columns.size();
			addColumns(onColumns);

			memberPropertyValues.putAll(result.getAllMemberPropertyValues());
		}

		private void addRows(OlapResAxis onColumns, OlapResAxis onRows, boolean flattened) {
			OlapTuple anyTuple = onRows.getAnyTuple();

			if (anyTuple == null) {
				return;
			}

			// One depth-ordered level set per member position, sized from one tuple of the axis.
			Set[] levels = initializeArray(anyTuple);
			OlapIterator<OlapTuple> iter = OlapIteratorFactory.instance(onRows.getTuples());

			OlapTuple tuple;
			while ((tuple = iter.next()) != null) {
				for (int i = 0; i < tuple.getMemberCount(); i++) {
					final OlapMember olapMember = tuple.getMember(i);
					OlapLevel olapLevel = olapMember.getLevel();
					final OlapHierarchy hierarchy = olapLevel.getHierarchy();

					boolean flatten;
					// Levels of parent-child hierarchies always collect their previous levels,
					// whatever flattened says.
					if (hierarchy.isParentChild()) {
						flatten = false;
					} else {
						flatten = flattened;
					}

					// collect the member's level and, unless flattened, all its ancestor levels
					while (olapLevel != null && levels[i].add(olapLevel) && !flatten) {
						// Stops once a level is already present, since its previous levels were
						// collected with it. For example, a member at L3 over L2 and L1 adds L3,
						// L2 and L1, and a later member at L2 adds nothing.
						olapLevel = olapLevel.getPreviousLevel();
					}
				}
			}

			// For each position, in ascending depth, each level gets one column per requested
			// property, plus an added caption column when none of them is the caption. Properties
			// [KEY] on levels L1 and L2 give L1 KEY, L1 caption, L2 KEY, L2 caption.
			for (int i = 0; i < levels.length; i++) {
				for (Object o : levels[i]) {
					final OlapLevel level = (OlapLevel) o;
					final List<OlapResScopedDimensionProperty> onRowsProperties = onRows.getRequestedProperties();

          boolean containsCaption = false;
          for(OlapResScopedDimensionProperty property : onRowsProperties) {
            if (property.isCaption()) {
              containsCaption = true;
            }
            columns.add(new XmlaRowSetColumn(level, property));
          }
          if (!containsCaption) {
            columns.add(new XmlaRowSetColumn(level, new OlapResIntrinsicScopedDimensionProperty(OlapIntrinsicMemberProperties.MEMBER_CAPTION, null)));
          }
				}
			}
		}

		private void addColumns(OlapResAxis onColumns) {
			// One value column per column-axis tuple, in axis order, which matches the first cell
			// coordinate.
			OlapIterator<OlapTuple> iter = OlapIteratorFactory.instance(onColumns.getTuples());
			OlapTuple tuple;

			while ((tuple = iter.next()) != null) {
				columns.add(new XmlaRowSetColumnValue(tuple));
			}
		}

		private Set[] initializeArray(OlapTuple tuple) {
			Set[] levels = new Set[tuple.getMemberCount()];
			for (int i = 0; i < levels.length; i++) {
				// Comparing by depth alone keeps each position's levels from top to bottom and
				// treats two levels of equal depth as one.
				levels[i] = new TreeSet<>(new Comparator<OlapLevel>() {
					public int compare(OlapLevel o1, OlapLevel o2) {
						return Integer.valueOf(o1.getDepth()).compareTo(o2.getDepth());
					}
				});
			}

			return levels;
		}

    private interface IXmlaRowSetColumn {
      XmlaPropertyValue getValue(OlapTuple rowMember, OlapTuple colMember, OlapResCell cell);

      String getTitle(OlapNameContext nameContext);

      CdXmlaSchemaType getType();
    }

    private class XmlaRowSetColumn
        implements IXmlaRowSetColumn {

      private final OlapLevel level;
      private final OlapResScopedDimensionProperty property;

      public XmlaRowSetColumn(OlapLevel level, OlapResScopedDimensionProperty property) {
        this.level = level;
        this.property = property;
      }

      public String getTitle(OlapNameContext nameContext) {
        // The level unique name, followed by the property name in square brackets after a dot.
        return level.getUniqueName(nameContext) + ".[" + property.getName() + "]";
      }

      public CdXmlaSchemaType getType() {
        return CdXmlaSchemaType.DBTYPE_WSTR;
      }

      /**
       * Empty when the row tuple has no member on this level. When the row tuple is a single
       * member on this level, the precomputed values are used. Otherwise the property is evaluated
       * against the eval context for the member found on this level.
       */
      public XmlaPropertyValue getValue(OlapTuple rowMember, OlapTuple colMember, OlapResCell cell) {
        if (rowMember == null) {
          return new XmlaPropertyValue(OlapEmptyEntity.INSTANCE);
        }

        final OlapMember levelMember = rowMember.getMemberAtLevel(level);

        if (levelMember == null) {
          return new XmlaPropertyValue(OlapEmptyEntity.INSTANCE);
        }

        XmlaPropertyValue propValue;
        if (rowMember.isMember() && OlapMember.equal(levelMember, rowMember.getMember(0))) {
          propValue = getPropertyValue(levelMember);
        } else {
          propValue = new XmlaPropertyValue(property.eval(context, levelMember));
        }

        if (propValue == null) {
          return new XmlaPropertyValue(OlapEmptyEntity.INSTANCE);
        }

        return propValue;
      }

      @Nullable
      private XmlaPropertyValue getPropertyValue(OlapMember member) {
        final OlapMemberPropertyValues values = memberPropertyValues.get(member);
        if (values == null) {
          return null;
        }

        if (property.isCaption()) {
          String caption = nameContext.getCaption(values);
          return new XmlaPropertyValue(new OlapStringEntity(caption));
        } else {
          List<OlapResScopedDimensionProperty> mproperties = values.getProperties();

          for(int idx = 0; idx < mproperties.size(); idx++) {
            OlapResScopedDimensionProperty mproperty = mproperties.get(idx);

            if (property.equals(mproperty)) {
              return new XmlaPropertyValue(values.getValues().get(idx));
            }
          }
        }

        return null;
      }
    }

    private static class XmlaRowSetColumnValue
        implements IXmlaRowSetColumn {

      private final OlapTuple tuple;

      public XmlaRowSetColumnValue(OlapTuple tuple) {
        this.tuple = tuple;
      }

      public String getTitle(OlapNameContext nameContext) {
        StringBuffer title = new StringBuffer();

        // Joins the unique names of the tuple's members with dots.
        for(int i = 0; i < tuple.getMemberCount(); i++) {
          if (i != 0) {
            title.append(".");
          }
          final OlapMember member = tuple.getMember(i);
          title.append(member.getUniqueName(nameContext));
        }

        return title.toString();
      }

      public CdXmlaSchemaType getType() {
        return CdXmlaSchemaType.DBTYPE_VARIANT;
      }

      /**
       * Ignores the tuples and reads the VALUE property of the cell chosen by the row.
       */
      public XmlaPropertyValue getValue(OlapTuple rowMember, OlapTuple colMember, OlapResCell cell) {
        return new XmlaPropertyValue(cell.getRequestPropertyValue(OlapIntrinsicCellProperties.VALUE));
      }
    }

    public class XmlaRowSetRow
        implements IXmlaRowSetDataRow {

			private final OlapNameContext nameContext;
      @Nullable
			private final OlapTuple rowMember;
      private final int       row;

			public XmlaRowSetRow(OlapNameContext nameContext, @Nullable OlapTuple item, final int row) {
				this.nameContext = nameContext;
        rowMember = item;
        this.row = row;
			}

			public int size() {
				// Every row, the title row included, spans all columns.
				return columns.size();
			}

      @Nullable
			public XmlaPropertyValue get(final int col) {

        // no row member: this is the title row
        if (rowMember == null) {
          return new XmlaPropertyValue(new OlapStringEntity(columns.get(col).getTitle(nameContext)));
        }

        XmlaPropertyValue value;
        // Header columns need no cell. For a value column, the index minus beginValuePos selects
        // both the column tuple and the cell. With beginValuePos 4, col 6 and row 2 read column
        // tuple 2 and cell {2, 2}, or cell 2 alone when there is one axis.
        if (col < beginValuePos) {
          value = columns.get(col).getValue(rowMember, null, null);
        } else {
          OlapTuple colMember = columnIterator._getSlow(col - beginValuePos);

          OlapResCell cell = hasOneAxis ?
              result.getCells().getCell(col - beginValuePos) :
              result.getCells().getCell(new int[]{col - beginValuePos, row});
          value = columns.get(col).getValue(rowMember, colMember, cell);
        }

        return value;
			}

			public String getXmlElementName(final int col) {
				// Element names are positional: c0, c1, and so on.
				return "c" + col;
			}
		}

	}
}
