<?xml version="1.0" encoding="UTF-8"?>
<!-- Thumbnail sheet: a grid of photos per page (XML from app/ThumbnailXmlBuilder). Lengths are in mm. -->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:fo="http://www.w3.org/1999/XSL/Format">

  <xsl:output method="xml" encoding="UTF-8"/>

  <xsl:template match="/image_list">
    <!-- the grid was computed for these sides: table_width + side margins wide, the other paper side high -->
    <xsl:variable name="pageWidth" select="table_width + margin_left + margin_right"/>
    <xsl:variable name="pageHeight" select="setting/paper_width + setting/paper_height - $pageWidth"/>
    <xsl:variable name="nameHeight">
      <xsl:choose>
        <xsl:when test="setting/show_filename = 'true'">5</xsl:when>
        <xsl:otherwise>0</xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:variable name="rowHeight"
        select="floor(($pageHeight - margin_top - margin_bottom - 15 - (num_row - 1) * spacing - $nameHeight * num_row) div num_row)"/>
    <xsl:variable name="borderColor">
      <xsl:choose>
        <xsl:when test="setting/border_color = ''">#000000</xsl:when>
        <xsl:when test="starts-with(setting/border_color, '#')"><xsl:value-of select="setting/border_color"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="concat('#', setting/border_color)"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="sheet"
            page-width="{$pageWidth}mm" page-height="{$pageHeight}mm"
            margin-top="{margin_top}mm" margin-bottom="{margin_bottom}mm"
            margin-left="{margin_left}mm" margin-right="{margin_right}mm">
          <fo:region-body margin-bottom="15mm"/>
          <fo:region-after extent="15mm"/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="sheet">
        <xsl:if test="registered != 'true'">
          <fo:static-content flow-name="xsl-region-after">
            <fo:block text-align="center" padding-top="5mm" font-family="Helvetica" font-weight="bold"
                font-size="14pt" color="#FF0000">Trial Version by PhotoPDF</fo:block>
          </fo:static-content>
        </xsl:if>
        <fo:flow flow-name="xsl-region-body">
          <xsl:for-each select="page">
            <fo:table table-layout="fixed" width="{/image_list/table_width}mm">
              <xsl:if test="position() &gt; 1">
                <xsl:attribute name="break-before">page</xsl:attribute>
              </xsl:if>
              <xsl:for-each select="/image_list/columns/column">
                <fo:table-column column-width="{width}mm"/>
              </xsl:for-each>
              <fo:table-body>
                <xsl:for-each select="line">
                  <xsl:variable name="lineSpacing">
                    <xsl:choose>
                      <xsl:when test="position() &gt; 1"><xsl:value-of select="/image_list/spacing"/></xsl:when>
                      <xsl:otherwise>0</xsl:otherwise>
                    </xsl:choose>
                  </xsl:variable>
                  <fo:table-row>
                    <xsl:for-each select="image">
                      <fo:table-cell padding-top="{$lineSpacing}mm">
                        <xsl:choose>
                          <xsl:when test="file">
                            <fo:block-container height="{$rowHeight}mm" display-align="center">
                              <fo:block text-align="center" line-height="0pt" font-size="0pt">
                                <fo:external-graphic content-width="{width}mm" content-height="{height}mm"
                                    border="1pt solid {$borderColor}">
                                  <xsl:attribute name="src">
                                    <xsl:call-template name="image-url">
                                      <xsl:with-param name="path" select="data_path"/>
                                      <xsl:with-param name="file" select="file"/>
                                    </xsl:call-template>
                                  </xsl:attribute>
                                </fo:external-graphic>
                              </fo:block>
                            </fo:block-container>
                            <xsl:if test="/image_list/setting/show_filename = 'true'">
                              <fo:block-container height="{$nameHeight}mm" overflow="hidden">
                                <fo:block text-align="center" padding-top="1mm" font-family="Helvetica"
                                    font-size="8pt" wrap-option="no-wrap"><xsl:value-of select="ori_name"/></fo:block>
                              </fo:block-container>
                            </xsl:if>
                          </xsl:when>
                          <xsl:otherwise>
                            <fo:block/>
                          </xsl:otherwise>
                        </xsl:choose>
                      </fo:table-cell>
                    </xsl:for-each>
                  </fo:table-row>
                </xsl:for-each>
              </fo:table-body>
            </fo:table>
          </xsl:for-each>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <!-- url('file:///<data_path>/temp/<file>') -->
  <xsl:template name="image-url">
    <xsl:param name="path"/>
    <xsl:param name="file"/>
    <xsl:variable name="dir" select="translate($path, '\', '/')"/>
    <xsl:variable name="full">
      <xsl:choose>
        <xsl:when test="substring($dir, string-length($dir)) = '/'">
          <xsl:value-of select="concat($dir, 'temp/', $file)"/>
        </xsl:when>
        <xsl:otherwise>
          <xsl:value-of select="concat($dir, '/temp/', $file)"/>
        </xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:text>url('file://</xsl:text>
    <xsl:if test="not(starts-with($full, '/'))">/</xsl:if>
    <xsl:call-template name="url-escape">
      <xsl:with-param name="s" select="$full"/>
    </xsl:call-template>
    <xsl:text>')</xsl:text>
  </xsl:template>

  <!-- percent-encodes the characters a URI path may not hold -->
  <xsl:template name="url-escape">
    <xsl:param name="s"/>
    <xsl:if test="$s != ''">
      <xsl:variable name="c" select="substring($s, 1, 1)"/>
      <xsl:choose>
        <xsl:when test="$c = ' '">%20</xsl:when>
        <xsl:when test="$c = '%'">%25</xsl:when>
        <xsl:when test="$c = '#'">%23</xsl:when>
        <xsl:when test="$c = &quot;'&quot;">%27</xsl:when>
        <xsl:when test="$c = '&quot;'">%22</xsl:when>
        <xsl:when test="$c = '['">%5B</xsl:when>
        <xsl:when test="$c = ']'">%5D</xsl:when>
        <xsl:when test="$c = '{'">%7B</xsl:when>
        <xsl:when test="$c = '}'">%7D</xsl:when>
        <xsl:when test="$c = '^'">%5E</xsl:when>
        <xsl:when test="$c = '`'">%60</xsl:when>
        <xsl:when test="$c = '|'">%7C</xsl:when>
        <xsl:when test="$c = '&lt;'">%3C</xsl:when>
        <xsl:when test="$c = '&gt;'">%3E</xsl:when>
        <xsl:otherwise><xsl:value-of select="$c"/></xsl:otherwise>
      </xsl:choose>
      <xsl:call-template name="url-escape">
        <xsl:with-param name="s" select="substring($s, 2)"/>
      </xsl:call-template>
    </xsl:if>
  </xsl:template>

</xsl:stylesheet>
